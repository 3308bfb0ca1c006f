/*
 * Shows the badge collection screen: an animated background, one image view per badge slot, a
 * count of earned badges and a menu for help or for deleting every badge. Its state lives in
 * static fields of BadgeArray. onResume formats countBadges into the title, shows a trophy toast
 * once the count reaches the number of badge bitmaps, and copies earned image ids onto the slot
 * views. Touching a badge spins it. The delete dialog resets those static fields and the
 * badgePrefs preferences, then closes the screen.
 */
package jp.co.MIVITEC.keisanganbare.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.activity.base.BaseActivity;
import jp.co.MIVITEC.keisanganbare.dialog.AboutBadgeDialog;
import jp.co.MIVITEC.keisanganbare.setting.BadgeArray;

public class BadgeActivity extends BaseActivity {
    private Dialog aboutBadgeDialog;
    private Dialog deleteAllBadgeDialog;
    private TextView number_earned_badges;
    /**
     * One Animation object shared by every badge view. Each touch restarts it on the touched view.
     */
    private Animation turnAnime;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);

        // 背景画像を変化させる
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The cast requires the drawer layout's background to be an AnimationDrawable. Fades of
        // 2500 ms in and 5000 ms out blend each frame into the next.
        AnimationDrawable animationDrawable = (AnimationDrawable) drawerLayout.getBackground();
        animationDrawable.setEnterFadeDuration(2500);
        animationDrawable.setExitFadeDuration(5000);
        animationDrawable.start();

        number_earned_badges = (TextView) findViewById(R.id.number_earned_badges);

        // ダイアログの設定
        aboutBadgeDialog = new AboutBadgeDialog(this);
        // Both dialogs are built once here and reused each time their menu item is chosen.
        deleteAllBadgeDialog = new DeleteAllBadgeDialog(this);

        // アニメーション
        turnAnime = AnimationUtils.loadAnimation(this, R.anim.turn);

        // Index i in VIEW_BADGE_RES_ID and in EARN_IMAGE_BADGE_RES_ID refers to the same slot, a
        // pairing onResume depends on.
        final ImageView[] image = new ImageView[BadgeArray.VIEW_BADGE_RES_ID.length];
        for ( int count = 0 ; count < image.length ; count++ ) {
            image[count] = (ImageView) findViewById(BadgeArray.VIEW_BADGE_RES_ID[count]);

            // Returning true consumes each touch event on a badge, so down, move and up each
            // restart the turn animation and no click follows.
            image[count].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    boolean result = false;

                    // バッチがタッチされた場合
                    if ( v instanceof ImageView ) {
                        v.setAnimation(turnAnime);
                        v.startAnimation(turnAnime);

                        result = true;
                    }
                    // バッチ以外が何らかの理由で呼び出された場合
                    else {
                        // 押されましたよ～！を通知
                        v.performClick();
                    } // end if-else

                    return result;
                } // end onTouch
            });
        } // end for
    } // end onCreate

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the count, the trophy toast and the badge images
        // reflect BadgeArray changes made elsewhere.
        super.onResume();

        // 獲得バッチのカウントを画面に表示する。
        number_earned_badges.setText(String.format(rs.getString(R.string.badge_main_layout_title_label), BadgeArray.countBadges));

        // 全バッチコンプリートのtoastを表示
        if ( BadgeArray.countBadges >= BadgeArray.BITMAP_BADGE_RES_ID.length ) {
            // With, say, 30 of 30 bitmaps earned the count meets the limit, and the toast then
            // reappears on every resume for as long as the set stays complete.
            final View layout = getLayoutInflater().inflate(
                    R.layout.toast_trophy, null);
            Toast trophyToast = new Toast(this);
            trophyToast.setDuration(Toast.LENGTH_LONG);
            trophyToast.setView(layout);
            trophyToast.show();
        } // end if

        // 獲得バッチをバッチ配列に反映する
        ImageView im;
        // The loop stops at the first dummy entry, so earned badges must sit at the front, and
        // slots from there on keep whatever image they already show. For example, entries A, B,
        // dummy, C update slots 0 and 1 only.
        for ( int i = 0 ; i < BadgeArray.EARN_IMAGE_BADGE_RES_ID.length; i = i + 1 ) {
            // 未獲得（ダミー）のバッチに達したら終了
            if ( BadgeArray.EARN_IMAGE_BADGE_RES_ID[i] == R.drawable.badge_dummy ) {
                break;
            } // end if

            // VIEW_BADGE_RES_ID must have at least as many entries as the earned prefix being
            // copied.
            im = (ImageView) findViewById(BadgeArray.VIEW_BADGE_RES_ID[i]);
            im.setImageResource(BadgeArray.EARN_IMAGE_BADGE_RES_ID[i]);
        } // end for
    } // end onResume

    // ======================================================================
    // 設定オプションメニュー（ActionBar）
    // ======================================================================
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.badge_actionbar_menu, menu);
        return true;
    } // end onCreateOptionsMenu

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Stays true for any non-null item, including ids the switch ignores; only a null item
        // gives false.
        boolean result = true;

        if ( item == null ) {
            result = false;
        } else {
            switch ( item.getItemId() ) {
            case R.id.about_badge_menu:
                // バッチ関する説明メッセージ表示
                aboutBadgeDialog.show();
                break;
            case R.id.delete_all_badge_menu:
                // バッチ全消去をするか確認するダイアログ表示
                deleteAllBadgeDialog.show();
                break;
            // The action bar's up button just closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
            } // end switch
        } // end if-else

        return result;
    } // end onOptionsItemSelected

    // 全てのバッチを削除するダイアログ
    private class DeleteAllBadgeDialog extends Dialog {
        private Button delete_all_badge_yes_btn;
        private Button delete_all_badge_no_btn;

        DeleteAllBadgeDialog(final Context context) {
            // Uses the custom dialog theme, and the next lines stretch the window to full width
            // with height wrapped to the content.
            super(context, R.style.Theme_CustomDialog);
            setContentView(R.layout.dialog_delete_all_badge);
            getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

            delete_all_badge_yes_btn = (Button) findViewById(R.id.delete_all_badge_yes_btn);
            delete_all_badge_no_btn = (Button) findViewById(R.id.delete_all_badge_no_btn);

            // [YES]ボタンをクリック
            delete_all_badge_yes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // バッチ獲得の配列を均一化
                    for ( int i = 0; i < BadgeArray.EARN_IMAGE_BADGE_RES_ID.length; i = i + 1 ) {
                        // Every entry becomes the dummy id, so onResume's loop stops at slot 0
                        // from now on. onResume never clears a slot image, so the views keep their
                        // earned images until this activity is closed at the end of the handler.
                        BadgeArray.EARN_IMAGE_BADGE_RES_ID[i] = R.drawable.badge_dummy;
                    } // end for

                    final SharedPreferences badgePref = BadgeActivity.this.getSharedPreferences("badgePrefs", MODE_PRIVATE);
                    final SharedPreferences.Editor editor = badgePref.edit();
                    editor.clear();
                    // Removes every key in badgePrefs. commit writes synchronously, so the stored
                    // badges are gone before the count is zeroed and the screen closes.
                    editor.commit();

                    // countBadges を初期化
                    BadgeArray.countBadges = 0;

                    // 全バッチを削除しましたよ～！のtoast出力
                    final Toast badgeAllDeleteCompleteToast = new Toast(context);
                    badgeAllDeleteCompleteToast.setDuration(Toast.LENGTH_LONG);
                    badgeAllDeleteCompleteToast.setView(
                            getLayoutInflater().inflate(
                                    R.layout.toast_badge_all_delete_complete,
                                    (ViewGroup) findViewById(R.id.badge_all_delete_complete_toast_layout)));
                    badgeAllDeleteCompleteToast.show();

                    // DeleteAllBadgeDialogダイアログを閉じる
                    DeleteAllBadgeDialog.this.dismiss();
                    // バッチを表示しているActiviyを閉じる
                    BadgeActivity.this.finish();
                } // end onClick
            });

            // [NO]ボタンをクリック
            delete_all_badge_no_btn.setOnClickListener(new View.OnClickListener() {
                // NO closes the dialog with cancel and leaves badges, count and preferences
                // untouched.
                @Override
                public void onClick(final View v) {
                    // ダイアログを閉じる
                    DeleteAllBadgeDialog.this.cancel();
                } // end onClick
            });
        } // end constructor
    } // end DeleteAllBadgeDialog
} // end BadgeActivity
