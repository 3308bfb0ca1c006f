/*
 * Exercises the settings screen: its four tabbed pages of check boxes, its hint menus, and the
 * rules that stop a learner from leaving no valid question. Helpers open the activity, move the
 * pager, click a button and return it, and check the latest toast or alert by its text. Clicks
 * change the static Settings fields at once, while settingPrefs are written when the activity
 * pauses. Several tests rely on flag combinations built up by earlier clicks in the same test, so
 * the order of clicks matters.
 */
package jp.co.MIVITEC.keisanganbare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.MIVITEC.keisanganbare.activity.SettingActivity;
import jp.co.MIVITEC.keisanganbare.setting.Settings;

public class SettingScreenTest extends AppTestBase {

    private static SettingActivity open() {
        // setup takes the activity through create, start and resume, so it is ready for clicks.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void showTab(Activity settings, int tab) {
        ((ViewPager) settings.findViewById(R.id.setting_pager)).setCurrentItem(tab);
        // Pending main-looper work runs after the page change, before the test looks up that
        // page's views.
        idle();
    }

    /**
     * The button is returned so the caller can check its checked state after the screen has
     * possibly refused the change.
     */
    private static CompoundButton click(Activity settings, int id) {
        CompoundButton button = settings.findViewById(id);
        button.performClick();
        return button;
    }

    private static void assertToast(Activity settings, int message) {
        assertEquals(settings.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void assertAlert(Activity settings, int title) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(settings.getString(title), shadowOf(alert).getTitle().toString());
        // Dismissing the alert leaves the screen ready for the next click and the next alert
        // check.
        alert.dismiss();
    }

    @Test
    public void fourTabsEditTheSettingsAndLeavingSavesThem() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        PagerAdapter tabs = ((ViewPager) settings.findViewById(R.id.setting_pager)).getAdapter();
        // The four tabs are titled addition, subtraction, multiplication and sound, in that order.
        assertEquals(4, tabs.getCount());
        String[] titles = { settings.getString(R.string.setting_addition_tab),
                settings.getString(R.string.setting_subtraction_tab),
                settings.getString(R.string.setting_multiplication_tab),
                settings.getString(R.string.setting_sound_tab) };
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(titles[tab], tabs.getPageTitle(tab));
        }

        // Carrying starts unchecked and a zero difference starts checked, so one click flips each
        // and the flag follows at once.
        assertTrue(click(settings, R.id.addition_increase_check).isChecked());
        assertTrue(Settings.FLAG_ADDITION_INCREASE);
        assertFalse(click(settings, R.id.difference0_check).isChecked());
        assertFalse(Settings.FLAG_DIFFERENCE0);
        showTab(settings, 2);
        click(settings, R.id.kuku_check);
        assertTrue(Settings.FLAG_KUKU);
        showTab(settings, 3);
        click(settings, R.id.result_sound_on_check);
        assertFalse(Settings.FLAG_RESULT_SOUND_ON);
        ((SeekBar) settings.findViewById(R.id.volume_seek_bar)).setProgress(2);
        AudioManager audio = (AudioManager) settings.getSystemService(Context.AUDIO_SERVICE);
        // Setting the seek bar to 2 sets the music stream volume to 2.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        int[] hints = { R.id.setting_x_y_menu, R.id.setting_subtraction_attention_menu,
                R.id.setting_multiplication_attention_menu, R.id.setting_easy_digit_menu };
        int[] hintTitles = { R.string.setting_x_y_menu_label, R.string.setting_subtraction_attention_menu_label,
                R.string.setting_multiplication_attention_menu_label, R.string.setting_easy_digit_menu_label };
        // The hint menu ids and their title strings are parallel arrays; each item opens an alert
        // with its matching title.
        for (int i = 0; i < hints.length; i++) {
            shadowOf(settings).clickMenuItem(hints[i]);
            assertAlert(settings, hintTitles[i]);
        }

        // Pausing writes the flags and shows a toast whose custom view is the TextView with the
        // save message.
        controller.pause();
        assertTrue(prefs("settingPrefs").getBoolean("FLAG_ADDITION_INCREASE", false));
        assertTrue(prefs("settingPrefs").getBoolean("FLAG_KUKU", false));
        assertFalse(prefs("settingPrefs").getBoolean("FLAG_RESULT_SOUND_ON", true));
        TextView saved = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(R.id.setting_complete_toast_layout, saved.getId());
        assertEquals(settings.getString(R.string.setting_complete_message), saved.getText().toString());

        // Back on the same screen, a second change is saved when it is left again.
        controller.resume();
        // After resume a second change, multiplication back off, is saved by the next pause.
        showTab(settings, 2);
        click(settings, R.id.kuku_check);
        controller.pause();
        assertFalse(prefs("settingPrefs").getBoolean("FLAG_KUKU", true));

        // The home item finishes the settings screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void oneOperatorAndOneDigitCountOfEachTermStayChosen() {
        SettingActivity settings = open();
        // Subtraction can be cleared while addition remains, but clearing addition then is
        // refused: it stays checked and the toast explains that one operator is needed.
        click(settings, R.id.subtraction_check);
        assertFalse(Settings.FLAG_SUBTRACTION);
        assertTrue(click(settings, R.id.addition_check).isChecked());
        assertTrue(Settings.FLAG_ADDITION);
        assertToast(settings, R.string.no_calculation_check_alert);

        // Each term's only digit count is one digit, so clicking it is refused with that term's
        // toast and all four flags stay true.
        assertTrue(click(settings, R.id.augend_1digit_check).isChecked());
        assertToast(settings, R.string.augend_digit_check_alert);
        assertTrue(click(settings, R.id.addend_1digit_check).isChecked());
        assertToast(settings, R.string.addend_digit_check_alert);
        assertTrue(click(settings, R.id.minuend_1digit_check).isChecked());
        assertToast(settings, R.string.minuend_digit_check_alert);
        assertTrue(click(settings, R.id.subtrahend_1digit_check).isChecked());
        assertToast(settings, R.string.subtrahend_digit_check_alert);
        assertTrue(Settings.FLAG_AUGEND_1PLACE && Settings.FLAG_ADDEND_1PLACE
                && Settings.FLAG_MINUEND_1PLACE && Settings.FLAG_SUBTRAHEND_1PLACE);

        // "Over 10" applies to one-digit sums only, "over 100" once a term has two digits.
        assertTrue(settings.findViewById(R.id.sum_over10_check).isEnabled());
        assertFalse(settings.findViewById(R.id.sum_over100_check).isEnabled());
        // Two digits must be checked first so that one digit can be cleared; the reverse order
        // would be refused as above.
        click(settings, R.id.augend_2digit_check);
        click(settings, R.id.augend_1digit_check);
        assertFalse(Settings.FLAG_AUGEND_1PLACE);
        assertFalse(settings.findViewById(R.id.sum_over10_check).isEnabled());
        assertTrue(settings.findViewById(R.id.sum_over100_check).isEnabled());

        showTab(settings, 2);
        // With multiplication on, addition can be cleared, leaving multiplication as the only
        // operator, so clearing it is then refused.
        click(settings, R.id.kuku_check);
        click(settings, R.id.addition_check);
        assertFalse(Settings.FLAG_ADDITION);
        assertTrue(click(settings, R.id.kuku_check).isChecked());
        assertTrue(Settings.FLAG_KUKU);
        assertToast(settings, R.string.no_calculation_check_alert);
    }

    @Test
    public void subtractionRefusesNegativeDifferences() {
        // Level 3 then level 4 leave these.
        Settings.FLAG_SUBTRAHEND_2PLACE = true;
        // With one-digit minuends and two-digit subtrahends a difference such as 5-23 would be
        // negative, so turning subtraction on is refused with an alert.
        Settings.FLAG_SUBTRACTION = false;
        Settings.FLAG_ADDITION = false;
        Settings.FLAG_KUKU = true;
        SettingActivity settings = open();
        assertFalse(click(settings, R.id.subtraction_check).isChecked());
        assertFalse(Settings.FLAG_SUBTRACTION);
        assertAlert(settings, R.string.negative_difference_subtraction_check_on_alert_title);

        // Once the minuend has two digits only, subtraction is accepted; putting one-digit
        // minuends back is refused because a two-digit subtrahend could exceed them.
        click(settings, R.id.minuend_2digit_check);
        click(settings, R.id.minuend_1digit_check);
        assertFalse(Settings.FLAG_MINUEND_1PLACE);
        click(settings, R.id.subtraction_check);
        assertTrue(Settings.FLAG_SUBTRACTION);
        assertFalse(click(settings, R.id.minuend_1digit_check).isChecked());
        assertFalse(Settings.FLAG_MINUEND_1PLACE);
        assertAlert(settings, R.string.negative_difference_minuend_1digit_check_on_alert_title);

        // In the other order, two-digit subtrahends are cleared first and one-digit minuends are
        // added; then turning two-digit subtrahends on is refused.
        click(settings, R.id.subtrahend_2digit_check);
        click(settings, R.id.minuend_1digit_check);
        assertFalse(click(settings, R.id.subtrahend_2digit_check).isChecked());
        assertFalse(Settings.FLAG_SUBTRAHEND_2PLACE);
        assertAlert(settings, R.string.negative_difference_subtrahend_2digit_check_on_alert_title);
    }

    @Test
    public void borrowingIsForcedOnWhenNoOtherQuestionExists() {
        SettingActivity settings = open();
        // Two-digit minuends are added and zero terms are clicked off, with borrowing still off.
        click(settings, R.id.minuend_2digit_check);
        click(settings, R.id.subtraction_expression_include0_check);
        assertFalse(Settings.FLAG_SUBTRACTION_DECREASE);
        // Two-digit easy minuends (10, 20 …), one-digit subtrahends, no zero: borrowing is a must.
        click(settings, R.id.minuend_1digit_check);
        // The same click that clears one-digit minuends turns borrowing on, which shows in the
        // flag, the check box and an alert.
        assertFalse(Settings.FLAG_MINUEND_1PLACE);
        assertTrue(Settings.FLAG_SUBTRACTION_DECREASE);
        assertTrue(((CheckBox) settings.findViewById(R.id.subtraction_decrease_check)).isChecked());
        assertAlert(settings, R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_title);

        // Unchecking the forced borrowing is refused with the same alert.
        assertTrue(click(settings, R.id.subtraction_decrease_check).isChecked());
        assertTrue(Settings.FLAG_SUBTRACTION_DECREASE);
        assertAlert(settings, R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_title);

        // Without easy minuends, a question such as 34-2 needs no borrowing, so borrowing can be
        // cleared; turning easy minuends back on forces it on again.
        click(settings, R.id.minuend_easy_2digit_togglebutton);
        assertFalse(Settings.FLAG_MINUEND_EASY_2PLACE);
        click(settings, R.id.subtraction_decrease_check);
        assertFalse(Settings.FLAG_SUBTRACTION_DECREASE);
        click(settings, R.id.minuend_easy_2digit_togglebutton);
        assertTrue(Settings.FLAG_SUBTRACTION_DECREASE);
        assertAlert(settings, R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_title);
    }

    @Test
    public void voiceReadingAndExpressionDisplayAreNotBothOff() {
        SettingActivity settings = open();
        showTab(settings, 3);
        // With voice reading off, hiding the expression is refused: the box stays checked and a
        // toast explains why.
        assertTrue(click(settings, R.id.expression_display_check).isChecked());
        assertTrue(Settings.FLAG_EXPRESSION_DISPLAY);
        assertToast(settings, R.string.novoice_noexpression_alert_toast);

        click(settings, R.id.expression_voice_on_check);
        // Once voice reading is on, the expression can be hidden; turning voice off then is
        // refused in the same way.
        click(settings, R.id.expression_display_check);
        assertTrue(Settings.FLAG_EXPRESSION_VOICE_ON);
        assertFalse(Settings.FLAG_EXPRESSION_DISPLAY);
        // The toasts are cleared so the next check sees only the toast from this refusal.
        ShadowToast.reset();
        assertTrue(click(settings, R.id.expression_voice_on_check).isChecked());
        assertTrue(Settings.FLAG_EXPRESSION_VOICE_ON);
        assertToast(settings, R.string.novoice_noexpression_alert_toast);
    }
}
