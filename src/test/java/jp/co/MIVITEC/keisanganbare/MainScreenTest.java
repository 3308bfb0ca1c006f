/*
 * Drives the splash, question and drawer screens under Robolectric and checks what a learner sees,
 * hears and keeps. The tests start the splash or main activity, act on it with clicks and menu
 * items, then read views, result dialogs, created sound clips, shadows of system services and
 * shared preferences. Static fields of Settings, EnglishExpression and BadgeArray carry state
 * between the activity and the assertions, so several tests set them before launch and read them
 * afterwards. Badge checks run the started services before reading badgePrefs, and newProcess
 * followed by a fresh splash stands for a restart.
 */
package jp.co.MIVITEC.keisanganbare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import jp.co.MIVITEC.keisanganbare.activity.KeisanGanbareActivity;
import jp.co.MIVITEC.keisanganbare.activity.SettingActivity;
import jp.co.MIVITEC.keisanganbare.activity.SplashActivity;
import jp.co.MIVITEC.keisanganbare.setting.EnglishExpression;
import jp.co.MIVITEC.keisanganbare.setting.Settings;
import jp.co.MIVITEC.keisanganbare.setting.BadgeArray;
import jp.co.MIVITEC.keisanganbare.setting.DigitArray;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startShowsVersionThenOpensTheMainScreen() {
        // The multiplication flag is stored before the splash starts, so the later check on
        // Settings.FLAG_KUKU shows the splash loaded settingPrefs into the static Settings.
        prefs("settingPrefs").edit().putBoolean("FLAG_KUKU", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("バージョン 1.0", text(splash, R.id.splash_version_name));
        assertTrue(Settings.FLAG_KUKU);

        // Advancing the main looper by one second lets the splash's timed hand-off run; without it
        // the splash would not yet be finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        KeisanGanbareActivity main = openStarted(splash, KeisanGanbareActivity.class);
        assertTrue(EXPRESSION.matcher(text(main, R.id.expression_txt)).matches());
    }

    @Test
    public void rightAnswerIsJudgedAndTheDialogDealsTheNext() {
        KeisanGanbareActivity main = launchMain();
        String expression = text(main, R.id.expression_txt);
        // The test reads index 3 of the terms as the expected answer, and index 2 elsewhere as the
        // operator character.
        int right = terms(main)[3];
        // A digit is typed and then erased first, so the test also proves the erase button empties
        // the answer field before the real answer goes in.
        main.findViewById(R.id.digit_btn_9).performClick();
        main.findViewById(R.id.erase_btn).performClick();
        assertEquals("", text(main, R.id.answer_txt));

        Dialog dialog = answer(main, Integer.toString(right));
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.result_right), dialogText(dialog, R.id.result_message));
        assertEquals(expression + right, dialogText(dialog, R.id.result_question_answer));
        assertEquals(R.drawable.correct_icon, imageOf(dialog, R.id.result_face));
        // The created clips must equal a list holding the correct sound alone, so no other clip
        // may be made for this answer.
        assertEquals(clips(R.raw.sound_correct), createdClips);

        // The next button has three effects checked below: the dialog closes, the answer field is
        // cleared and a different expression is dealt.
        dialog.findViewById(R.id.next_question_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", text(main, R.id.answer_txt));
        assertNotEquals(expression, text(main, R.id.expression_txt));
    }

    @Test
    public void emptyAnswerIsWrongAndATapOnTheDialogDealsTheNext() {
        KeisanGanbareActivity main = launchMain();
        String expression = text(main, R.id.expression_txt);
        // An empty answer is judged wrong: mistake text, incorrect icon and sound, and the
        // vibrator runs the pattern held in Settings.
        Dialog dialog = answer(main, "");
        assertEquals(main.getString(R.string.result_mistake), dialogText(dialog, R.id.result_message));
        assertEquals(R.drawable.incorrect_icon, imageOf(dialog, R.id.result_face));
        assertEquals(clips(R.raw.sound_incorrect), createdClips);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(Settings.VIBRATOR_FLICK_MILISECOND_PATTERN, shadowOf(vibrator).getPattern());

        // Tapping the dialog's root view works like the next button: it dismisses the dialog and
        // deals a new question.
        dialog.findViewById(R.id.result_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertNotEquals(expression, text(main, R.id.expression_txt));
    }

    @Test
    public void passClearsTheAnswerAndDealsAnother() {
        KeisanGanbareActivity main = launchMain();
        String expression = text(main, R.id.expression_txt);
        // A digit is typed first so the pass check proves the field is cleared rather than merely
        // left empty.
        main.findViewById(R.id.digit_btn_3).performClick();
        main.findViewById(R.id.pass_btn).performClick();
        assertEquals("", text(main, R.id.answer_txt));
        assertNotEquals(expression, text(main, R.id.expression_txt));
    }

    @Test
    public void rightAnswerEarnsABadgeAndAWrongOneLosesIt() throws Exception {
        KeisanGanbareActivity main = launchMain();
        Dialog dialog = answerRight(main);
        int badge = BadgeArray.EARN_IMAGE_BADGE_RES_ID[0];
        assertEquals(1, BadgeArray.countBadges);
        // binarySearch needs a sorted array, hence the sorted copy; an index of zero or more means
        // the earned badge is one of the bitmap badges.
        assertTrue(Arrays.binarySearch(sorted(BadgeArray.BITMAP_BADGE_RES_ID), badge) >= 0);
        assertEquals(badge, imageOf(dialog, R.id.earned_badge_img));
        assertEquals(main.getString(R.string.earn_badge_message), dialogText(dialog, R.id.badge_earn_massage));
        // Started services run before the badge preference is read; the badge is expected under
        // the key earned_badge_000.
        runStartedServices();
        assertEquals(badge, prefs("badgePrefs").getInt("earned_badge_000", 0));

        dialog.findViewById(R.id.next_question_btn).performClick();
        // A wrong answer takes the held badge back: the count drops from 1 to 0, slot 0 returns to
        // badge_dummy, the dialog shows the lost image and message, and the key leaves badgePrefs.
        dialog = answer(main, "");
        assertEquals(0, BadgeArray.countBadges);
        assertEquals(R.drawable.badge_dummy, BadgeArray.EARN_IMAGE_BADGE_RES_ID[0]);
        assertEquals(R.drawable.lost_badge, imageOf(dialog, R.id.earned_badge_img));
        assertEquals(main.getString(R.string.lost_badge_message), dialogText(dialog, R.id.badge_earn_massage));
        runStartedServices();
        assertFalse(prefs("badgePrefs").contains("earned_badge_000"));

        // With no badge held a wrong answer takes nothing.
        dialog.findViewById(R.id.next_question_btn).performClick();
        dialog = answer(main, "");
        assertEquals(0, BadgeArray.countBadges);
        // With no badge held, the dialog's badge view is left with no drawable at all.
        assertEquals(null, ((ImageView) dialog.findViewById(R.id.earned_badge_img)).getDrawable());
    }

    /**
     * Sorting a clone leaves the static badge array in its own order for the code under test.
     */
    private static int[] sorted(int[] ids) {
        int[] copy = ids.clone();
        Arrays.sort(copy);
        return copy;
    }

    @Test
    public void speakerReadsTheQuestionInEnglishAtTheStoredRateAndPitch() {
        // The controller is kept so pause and resume can be driven by hand.
        ActivityController<KeisanGanbareActivity> controller =
                Robolectric.buildActivity(KeisanGanbareActivity.class).setup();
        // Rate and pitch held at pause are reset to 1.0 before resume, and the test expects resume
        // to bring back 1.5 and 0.8.
        EnglishExpression.TTS_SPEECH_RATE = 1.5f;
        EnglishExpression.TTS_PITCH_HIGH_TLOW = 0.8f;
        controller.pause();
        EnglishExpression.TTS_SPEECH_RATE = 1.0f;
        EnglishExpression.TTS_PITCH_HIGH_TLOW = 1.0f;
        KeisanGanbareActivity main = controller.resume().get();
        assertEquals(1.5f, EnglishExpression.TTS_SPEECH_RATE, 0);
        assertEquals(0.8f, EnglishExpression.TTS_PITCH_HIGH_TLOW, 0);
        idle();
        int[] terms = terms(main);
        main.findViewById(R.id.speak_expression_btn).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Digit words are indexed by terms[0] and terms[1], so the dealt question needs one-digit
        // terms; '+' selects "plus" and any other operator "subtraction", so 3+4 must be spoken as
        // "three plus four equals".
        String[] words = { "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine" };
        String operator = terms[2] == '+' ? "plus" : "subtraction";
        assertEquals(words[terms[0]] + " " + operator + " " + words[terms[1]] + " equals",
                shadowOf(tts).getLastSpokenText());
    }

    /** Passes until the screen shows a question that starts or ends as given; gives what was said. */
    private static String passUntil(Activity main, String start, String end) {
        // Each pass deals a new question; an empty start or end matches any expression because
        // startsWith and endsWith accept "", and after 3000 misses the AssertionError names the
        // wanted pattern.
        for (int pass = 0; pass < 3000; pass++) {
            main.findViewById(R.id.pass_btn).performClick();
            String expression = text(main, R.id.expression_txt);
            if (expression.startsWith(start) && expression.endsWith(end)) {
                return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
            }
        }
        throw new AssertionError("no " + start + "…" + end);
    }

    @Test
    public void englishReadingOfTermsAboveTwentySaysNoZero() {
        // Voice on, addition only, two-digit augend with carrying: a round augend such as 30 must
        // be read "thirty", not with an extra word for the zero.
        Settings.FLAG_EXPRESSION_VOICE_ON = true;
        Settings.FLAG_SUBTRACTION = false;
        Settings.FLAG_AUGEND_1PLACE = false;
        Settings.FLAG_AUGEND_2PLACE = true;
        Settings.FLAG_ADDITION_INCREASE = true;
        KeisanGanbareActivity main = launchMain();
        assertTrue(passUntil(main, "30+", "").startsWith("thirty plus "));
        // With easy two-digit off, non-round augends such as 34 can be dealt and must read "thirty
        // four".
        Settings.FLAG_AUGEND_EASY_2PLACE = false;
        assertTrue(passUntil(main, "34+", "").startsWith("thirty four plus "));

        // Now the augend is one-digit and the addend two-digit; with easy off 47 ends the question
        // as "forty seven", and with easy back on the round 50 reads "fifty".
        Settings.FLAG_AUGEND_1PLACE = true;
        Settings.FLAG_AUGEND_2PLACE = false;
        Settings.FLAG_ADDEND_1PLACE = false;
        Settings.FLAG_ADDEND_2PLACE = true;
        Settings.FLAG_ADDEND_EASY_2PLACE = false;
        assertTrue(passUntil(main, "", "+47=").endsWith("plus forty seven equals"));
        Settings.FLAG_ADDEND_EASY_2PLACE = true;
        assertTrue(passUntil(main, "", "+50=").endsWith("plus fifty equals"));
    }

    @Test
    @Config(qualifiers = "ja")
    public void speakerPlaysTheJapaneseClipsOneByOne() throws Exception {
        KeisanGanbareActivity main = launchMain();
        int[] terms = terms(main);
        // Under the Japanese qualifier the question is read by clips; l_tasu stands for '+' and
        // l_hiku for any other operator.
        int operator = terms[2] == '+' ? R.raw.l_tasu : R.raw.l_hiku;
        main.findViewById(R.id.speak_expression_btn).performClick();
        // The loop polls every 100 ms, up to 100 times (about 10 seconds), until four clips exist:
        // first term, operator, second term, then l_wa.
        for (int waited = 0; createdClips.size() < 4 && waited < 100; waited++) {
            Thread.sleep(100);
        }
        assertEquals(clips(DigitArray.ONES_PLACE_DIGITS[terms[0]], operator,
                DigitArray.ONES_PLACE_DIGITS[terms[1]], R.raw.l_wa), createdClips);
    }

    /** Lets the drawer's slide run to its end, as the display's frames would. */
    private static void settle(DrawerLayout drawerLayout) {
        // After the looper is idled, computeScroll moves the drawer to its final position so
        // isDrawerVisible reflects the finished slide.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawerLayout.computeScroll();
    }

    @Test
    public void drawerAndMenuOpenTheDialogsAndTheSettings() {
        KeisanGanbareActivity main = launchMain();
        idle();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // The drawer list has five rows, and row 4 carries the okanenokeisan label.
        assertEquals(5, drawer.getAdapter().getCount());
        assertEquals(main.getString(R.string.okanenokeisan_menu_label), ((TextView) drawer.getAdapter()
                .getView(4, null, drawer).findViewById(R.id.navi_label)).getText().toString());

        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        // The home item toggles the drawer: the first click opens it and the second closes it,
        // with the slide settled after each.
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerVisible(Gravity.START));
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerVisible(Gravity.START));

        // Row 0 opens the level dialog, row 1 starts SettingActivity and rows 2 to 4 open the
        // three dialogs in the order of the array.
        drawer.performItemClick(null, 0, 0);
        assertEquals("QuestionLevelDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        drawer.performItemClick(null, 1, 1);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        String[] dialogs = { "AppinfoDialog", "AboutTokeinokeisanDialog", "AboutOkanenokeisanDialog" };
        for (int row = 2; row < 5; row++) {
            drawer.performItemClick(null, row, row);
            assertEquals(dialogs[row - 2], ShadowDialog.getLatestDialog().getClass().getSimpleName());
        }

        // The menu ids and dialog names are parallel arrays; the previous dialog is dismissed
        // before each menu click.
        int[] menu = { R.id.easy_setting_menu, R.id.appinfo_menu, R.id.tokeinokeisan_menu, R.id.okanenokeisan_menu };
        String[] menuDialogs = { "QuestionLevelDialog", "AppinfoDialog", "AboutTokeinokeisanDialog", "AboutOkanenokeisanDialog" };
        for (int i = 0; i < menu.length; i++) {
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(main).clickMenuItem(menu[i]);
            assertEquals(menuDialogs[i], ShadowDialog.getLatestDialog().getClass().getSimpleName());
        }
        shadowOf(main).clickMenuItem(R.id.setting_menu);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelDialogSetsSavesAndDealsAtThatLevel() {
        KeisanGanbareActivity main = launchMain();
        // The level dialog opens with level 1 checked.
        shadowOf(main).clickMenuItem(R.id.easy_setting_menu);
        Dialog level = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) level.findViewById(R.id.questionlevel_level1)).isChecked());

        // Choosing level 4 changes Settings at once to multiplication only, but nothing reaches
        // settingPrefs until OK is pressed.
        level.findViewById(R.id.questionlevel_level4).performClick();
        assertTrue(Settings.FLAG_KUKU);
        assertFalse(Settings.FLAG_ADDITION || Settings.FLAG_SUBTRACTION);
        assertFalse(prefs("settingPrefs").contains("QUESTION_LEVEL"));
        // OK closes the dialog and saves the radio button id as QUESTION_LEVEL along with
        // FLAG_KUKU; the next dealt question contains a multiplication sign.
        level.findViewById(R.id.questionlevel_dialog_ok_button).performClick();
        assertFalse(level.isShowing());
        assertEquals(R.id.questionlevel_level4, prefs("settingPrefs").getInt("QUESTION_LEVEL", 0));
        assertTrue(prefs("settingPrefs").getBoolean("FLAG_KUKU", false));
        idle();
        assertTrue(text(main, R.id.expression_txt).contains("×"));
    }

    @Test
    public void settingsAndBadgesSurviveARestart() throws Exception {
        KeisanGanbareActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.easy_setting_menu);
        Dialog level = ShadowDialog.getLatestDialog();
        level.findViewById(R.id.questionlevel_level3).performClick();
        level.findViewById(R.id.questionlevel_dialog_ok_button).performClick();
        idle();
        // A right answer at level 3 earns the badge in slot 0, which is stored once the services
        // run.
        answerRight(main);
        int badge = BadgeArray.EARN_IMAGE_BADGE_RES_ID[0];
        runStartedServices();

        // After newProcess the carrying flag is expected to be false again, so the values seen
        // after the new splash can only come from storage.
        newProcess();
        assertFalse(Settings.FLAG_ADDITION_INCREASE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Level 3 is expected to restore carrying and two-digit subtrahends, the level id and the
        // single earned badge.
        assertTrue(Settings.FLAG_ADDITION_INCREASE && Settings.FLAG_SUBTRAHEND_2PLACE);
        assertEquals(R.id.questionlevel_level3, Settings.QUESTION_LEVEL);
        assertEquals(1, BadgeArray.countBadges);
        assertEquals(badge, BadgeArray.EARN_IMAGE_BADGE_RES_ID[0]);
    }
}
