/*
 * Base for the Robolectric tests. Before each test it puts the process-wide static state back to a
 * fresh start, and it offers helpers that drive the app through its views. The static block
 * snapshots every non-final public static field of Settings when the class loads. newProcess
 * restores those fields, empties the badge slots, resets the speech settings, calls
 * FontSelector.resetTypeface and starts recording each media source the app opens. The helpers
 * launch the main screen, follow started activity intents, run queued services, parse the question
 * on screen, type answers with the digit buttons and read the resulting dialog.
 */
package jp.co.MIVITEC.keisanganbare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.co.MIVITEC.common.fontview.FontSelector;
import jp.co.MIVITEC.keisanganbare.activity.KeisanGanbareActivity;
import jp.co.MIVITEC.keisanganbare.setting.EnglishExpression;
import jp.co.MIVITEC.keisanganbare.setting.Settings;
import jp.co.MIVITEC.keisanganbare.setting.BadgeArray;

/**
 * Each test starts as a new process of the app would: the shared settings at their first
 * values and no badges. Robolectric's media player knows every clip (the host's part).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Maps each field to its value at class load, before any test can change Settings. newProcess
     * restores every entry.
     */
    private static final Map<Field, Object> FIRST_SETTINGS = new HashMap<Field, Object>();

    static {
        try {
            for (Field field : Settings.class.getFields()) {
                // Final fields are skipped because Field.set on a static final field throws
                // IllegalAccessException.
                if (!Modifier.isFinal(field.getModifiers())) {
                    FIRST_SETTINGS.put(field, field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            // The fields are public, so this is not expected. Rethrowing fails class
            // initialization instead of leaving a partial snapshot.
            throw new AssertionError(e);
        }
    }

    /** The clips that the app's MediaPlayers were made from, in order. */
    protected final List<DataSource> createdClips = new ArrayList<DataSource>();

    @Before
    public void newProcess() throws Exception {
        for (Map.Entry<Field, Object> setting : FIRST_SETTINGS.entrySet()) {
            setting.getKey().set(null, setting.getValue());
        }
        // Every slot becomes the dummy image and the count becomes zero, which is what
        // readBadgePrefs computes from an empty badgePrefs file.
        Arrays.fill(BadgeArray.EARN_IMAGE_BADGE_RES_ID, R.drawable.badge_dummy);
        BadgeArray.countBadges = 0;
        // These are the declared initial values of the two speech fields, which the Settings
        // snapshot does not cover.
        EnglishExpression.TTS_SPEECH_RATE = 1.0f;
        EnglishExpression.TTS_PITCH_HIGH_TLOW = 1.0f;
        FontSelector.resetTypeface();
        // Robolectric asks this provider about each data source a MediaPlayer is given. It records
        // the source and reports a 100 ms clip with no preparation delay, so any raw clip can
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            synchronized (createdClips) {
                createdClips.add(source);
            }
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /** The data sources that Robolectric's MediaPlayer.create gives these raw clips. */
    protected static List<DataSource> clips(int... rawIds) {
        List<DataSource> clips = new ArrayList<DataSource>();
        for (int rawId : rawIds) {
            clips.add(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + rawId));
        }
        return clips;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE, the mode the app uses for its own files.
        return app().getSharedPreferences(name, 0);
    }

    protected static void idle() {
        // Runs the main looper's tasks that are due now, such as posted handler work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static KeisanGanbareActivity launchMain() {
        // setup() drives create, start, postCreate, resume and visible, so the screen is ready for
        // clicks.
        return Robolectric.buildActivity(KeisanGanbareActivity.class).setup().get();
    }

    /** Opens the activity that the given one started last, from the intent that it started. */
    protected static <T extends Activity> T openStarted(Activity from, Class<T> expected) {
        // Pops the oldest unconsumed started intent, so each call returns the next one. If nothing
        // was started, the null result fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the services that the app started, through Robolectric's service controller. */
    protected static void runStartedServices() throws Exception {
        Intent intent;
        // Drains the started-service queue, including services started by the ones run here. Each
        // is created and given startCommand with flags 0 and startId 1.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> service = Class.forName(
                    intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static final int[] DIGIT_BUTTONS = {
            R.id.digit_btn_0, R.id.digit_btn_1, R.id.digit_btn_2, R.id.digit_btn_3, R.id.digit_btn_4,
            R.id.digit_btn_5, R.id.digit_btn_6, R.id.digit_btn_7, R.id.digit_btn_8, R.id.digit_btn_9 };

    /**
     * Matches the whole question text. For example, "12+7=" gives the groups "12", "+" and "7".
     * Only +, - and × are accepted.
     */
    protected static final Pattern EXPRESSION = Pattern.compile("(\\d+)([+\\-×])(\\d+)=");

    /** x, y, the operator's symbol and the answer of the question on the screen. */
    protected static int[] terms(Activity main) {
        Matcher m = EXPRESSION.matcher(text(main, R.id.expression_txt));
        assertTrue(text(main, R.id.expression_txt), m.matches());
        int x = Integer.parseInt(m.group(1));
        int y = Integer.parseInt(m.group(3));
        char operator = m.group(2).charAt(0);
        // The operator char is stored as an int. For example, "9-4=" gives {9, 4, '-', 5}, and ×
        // is computed as multiplication.
        return new int[] { x, y, operator, operator == '+' ? x + y : operator == '-' ? x - y : x * y };
    }

    /** Types the answer with the digit buttons and presses OK; gives the result dialog. */
    protected static Dialog answer(Activity main, String typed) {
        for (char digit : typed.toCharArray()) {
            // Each character must be a digit from 0 to 9, because it indexes DIGIT_BUTTONS. An
            // empty string presses OK alone, which BadgeScreenTest uses as a wrong answer.
            main.findViewById(DIGIT_BUTTONS[digit - '0']).performClick();
        }
        main.findViewById(R.id.ok_btn).performClick();
        // Returns the dialog shown most recently, which is the result dialog only if pressing OK
        // opened one.
        return ShadowDialog.getLatestDialog();
    }

    protected static Dialog answerRight(Activity main) {
        return answer(main, Integer.toString(terms(main)[3]));
    }

    protected static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static int imageOf(Dialog dialog, int id) {
        // Returns the drawable resource ID that the shadow recorded for the image, comparable with
        // R.drawable values.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
