package jp.co.MIVITEC.keisanganbare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.co.MIVITEC.common.fontview.FontSelector;
import jp.co.MIVITEC.keisanganbare.activity.KeisanGanbareActivity;
import jp.co.MIVITEC.keisanganbare.setting.$Settings;
import jp.co.MIVITEC.keisanganbare.setting.BadgeArray;

/**
 * Each test starts as a new process of the app would: the shared settings at their first
 * values and no badges. Robolectric's media player knows every clip (the host's part).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final Map<Field, Object> FIRST_SETTINGS = new HashMap<Field, Object>();

    static {
        try {
            for (Field field : $Settings.class.getFields()) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    FIRST_SETTINGS.put(field, field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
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
        Arrays.fill(BadgeArray.EARN_IMAGE_BADGE_RES_ID, R.drawable.badge_dummy);
        BadgeArray.countBadges = 0;
        FontSelector.resetTypeface();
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
        return app().getSharedPreferences(name, 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static KeisanGanbareActivity launchMain() {
        return Robolectric.buildActivity(KeisanGanbareActivity.class).setup().get();
    }

    /** Opens the activity that the given one started last, from the intent that it started. */
    protected static <T extends Activity> T openStarted(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the services that the app started, through Robolectric's service controller. */
    protected static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> service = Class.forName(
                    intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
