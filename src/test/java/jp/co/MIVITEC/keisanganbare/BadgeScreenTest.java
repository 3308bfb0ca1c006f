/*
 * Drives the badge flow end to end. Correct answers on the main screen earn badges in BadgeArray,
 * runStartedServices lets the writer service store them in badgePrefs, and the badge screen opens
 * from the main screen's intent. One test checks slot 0's image and touch animation, the about
 * dialog, and both answers of the delete-all dialog. The other earns all 400 badges, checks the
 * completion message and the trophy toast, then answers wrong once to see the last badge lost both
 * in memory and in the file.
 */
package jp.co.MIVITEC.keisanganbare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.MIVITEC.keisanganbare.activity.BadgeActivity;
import jp.co.MIVITEC.keisanganbare.activity.KeisanGanbareActivity;
import jp.co.MIVITEC.keisanganbare.setting.BadgeArray;

public class BadgeScreenTest extends AppTestBase {

    private static BadgeActivity openBadges(KeisanGanbareActivity main) {
        main.findViewById(R.id.go_badge_list_btn).performClick();
        return openStarted(main, BadgeActivity.class);
    }

    /**
     * Reads a badge slot's image on the badge screen through BadgeArray.VIEW_BADGE_RES_ID. It
     * differs from the base class's dialog version by parameter type.
     */
    private static int imageOf(BadgeActivity badges, int slot) {
        ImageView image = badges.findViewById(BadgeArray.VIEW_BADGE_RES_ID[slot]);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void earnedBadgesShowInTheirSlotsAndCanAllBeDeleted() throws Exception {
        KeisanGanbareActivity main = launchMain();
        answerRight(main).dismiss();
        // Read right after the first correct answer, so slot 0 holds the earned badge's drawable
        // ID.
        int badge = BadgeArray.EARN_IMAGE_BADGE_RES_ID[0];
        // Stores the earned badge in badgePrefs before the badge screen opens.
        runStartedServices();

        BadgeActivity badges = openBadges(main);
        assertEquals(String.format(badges.getString(R.string.badge_main_layout_title_label), 1),
                text(badges, R.id.number_earned_badges));
        assertEquals(badge, imageOf(badges, 0));
        assertEquals(R.drawable.badge_dummy, imageOf(badges, 1));
        ImageView slot = badges.findViewById(BadgeArray.VIEW_BADGE_RES_ID[0]);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (0, 0) is enough for the slot to start an animation.
        slot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNotNull(slot.getAnimation());

        shadowOf(badges).clickMenuItem(R.id.about_badge_menu);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("AboutBadgeDialog", about.getClass().getSimpleName());
        about.findViewById(R.id.about_badge_close_button).performClick();
        assertFalse(about.isShowing());

        shadowOf(badges).clickMenuItem(R.id.delete_all_badge_menu);
        Dialog delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.delete_all_badge_no_btn).performClick();
        assertFalse(delete.isShowing());
        // Answering no keeps the badge, and the screen stays open.
        assertEquals(1, BadgeArray.countBadges);
        assertFalse(badges.isFinishing());

        shadowOf(badges).clickMenuItem(R.id.delete_all_badge_menu);
        // Clicks yes on the dialog object from the earlier menu click, so the test relies on the
        // delete menu showing that same dialog again.
        delete.findViewById(R.id.delete_all_badge_yes_btn).performClick();
        assertFalse(delete.isShowing());
        assertEquals(0, BadgeArray.countBadges);
        assertEquals(R.drawable.badge_dummy, BadgeArray.EARN_IMAGE_BADGE_RES_ID[0]);
        // Deleting all empties the badge file, not only the in-memory slots.
        assertTrue(prefs("badgePrefs").getAll().isEmpty());
        assertEquals(R.id.badge_all_delete_complete_toast_layout, ShadowToast.getLatestToast().getView().getId());
        assertTrue(badges.isFinishing());
    }

    @Test
    public void allFourHundredEarnedShowsTheMessageAndTheTrophyAndAMistakeTakesTheLast() throws Exception {
        KeisanGanbareActivity main = launchMain();
        // Each pass answers correctly and moves to the next question. The 400 passes fill every
        // slot, one per correct answer.
        for (int earned = 0; earned < 400; earned++) {
            answerRight(main).findViewById(R.id.next_question_btn).performClick();
        }
        // All queued writer services run together after the loop, leaving one key per slot, 400 in
        // all.
        runStartedServices();
        assertEquals(400, prefs("badgePrefs").getAll().size());
        // A 401st correct answer earns nothing new: the dialog shows the all-earned message and
        // the count stays at 400.
        Dialog dialog = answerRight(main);
        assertEquals(main.getString(R.string.all_earn_badge_message),
                ((TextView) dialog.findViewById(R.id.badge_earn_massage)).getText().toString());
        assertEquals(400, BadgeArray.countBadges);
        dialog.findViewById(R.id.next_question_btn).performClick();

        openBadges(main);
        assertEquals(main.getString(R.string.trophy_message),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Pressing OK with no digits typed is a wrong answer. It takes away the badge in the last
        // slot, index 399.
        answer(main, "");
        assertEquals(399, BadgeArray.countBadges);
        assertEquals(R.drawable.badge_dummy, BadgeArray.EARN_IMAGE_BADGE_RES_ID[399]);
        runStartedServices();
        // The lost-mode service removes only the key of the slot that is now the dummy, so slot
        // 398's key stays.
        assertFalse(prefs("badgePrefs").contains("earned_badge_399"));
        assertTrue(prefs("badgePrefs").contains("earned_badge_398"));
    }
}
