/*
 * Builds a settings screen with four swipeable tabs: addition, subtraction, multiplication and
 * sound. Each tab's fragment edits the shared Settings flags directly as the user taps, and the
 * activity never reads values back from the fragments. Instead, onPause hands the "settingPrefs"
 * preferences file to SharedPreferencesUtil.writeSettingPrefs. The hasWrittenSetting flag, cleared
 * in onResume, guards that write. The options menu opens help dialogs chosen by menu item, and the
 * home item closes the screen.
 */
package jp.co.MIVITEC.keisanganbare.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.activity.base.BaseActivity;
import jp.co.MIVITEC.keisanganbare.activity.setting.MainFragmentPagerAdapter;
import jp.co.MIVITEC.keisanganbare.activity.setting.SettingAdditionFragment;
import jp.co.MIVITEC.keisanganbare.activity.setting.SettingMultiplicationFragment;
import jp.co.MIVITEC.keisanganbare.activity.setting.SettingPageItem;
import jp.co.MIVITEC.keisanganbare.activity.setting.SettingSoundFragment;
import jp.co.MIVITEC.keisanganbare.activity.setting.SettingSubtractionFragment;
import jp.co.MIVITEC.keisanganbare.setting.SharedPreferencesUtil;

/**
 *
 * 設定画面Activityクラス
 * 
 * 
 */
public class SettingActivity extends BaseActivity {

	/**
	 * 設定を保存したかのフラグ
	 */
	private boolean hasWrittenSetting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// タブのスタイルをカスタマイズ
		PagerTabStrip strip = (PagerTabStrip) findViewById(R.id.strip);
		// Tab labels are sized in scale-independent pixels so they follow the user's font-size
		// setting. The text and the indicator share one opaque colour, and tabs other than the
		// current one are drawn at 30% opacity.
		strip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		strip.setTextColor(0xFF9ACD32);
		strip.setNonPrimaryAlpha(0.3f);
		strip.setDrawFullUnderline(true);
		strip.setTabIndicatorColor(0xFF9ACD32);

		FragmentManager manager = getSupportFragmentManager();
		ViewPager pager = (ViewPager) findViewById(R.id.setting_pager);
		// Pages are added in addition, subtraction, multiplication, sound order, with titles from
		// string resources, and the adapter is attached to the pager only after all four are
		// added.
		MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(manager);

		SettingPageItem settingAddition = new SettingPageItem(rs.getString(R.string.setting_addition_tab),
				new SettingAdditionFragment());
		adapter.addSettingPageItem(settingAddition);
		SettingPageItem settingSubtraction = new SettingPageItem(rs.getString(R.string.setting_subtraction_tab),
				new SettingSubtractionFragment());
		adapter.addSettingPageItem(settingSubtraction);
		SettingPageItem settingMultiplication = new SettingPageItem(rs.getString(R.string.setting_multiplication_tab),
				new SettingMultiplicationFragment());
		adapter.addSettingPageItem(settingMultiplication);
		SettingPageItem settingSound = new SettingPageItem(rs.getString(R.string.setting_sound_tab),
				new SettingSoundFragment());
		adapter.addSettingPageItem(settingSound);
		pager.setAdapter(adapter);
	}

	/**
	 * 画面に戻るたびに保存フラグを戻し、次の onPause で再び保存させる
	 */
	@Override
	protected void onResume() {
		super.onResume();
		hasWrittenSetting = false;
	}

	/**
	 * Saves the shared settings to "settingPrefs" once per visit: onResume clears
	 * hasWrittenSetting, so each time the user leaves the screen the write runs.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!hasWrittenSetting) {
			// This is the same file name and mode that SplashActivity passes to
			// SharedPreferencesUtil.readSettingPrefs on startup.
			SharedPreferences settingPrefs = getSharedPreferences("settingPrefs", MODE_PRIVATE);
			SharedPreferencesUtil.writeSettingPrefs(settingPrefs);
			// Marking the write done makes a second onPause before the next onResume skip it.
			hasWrittenSetting = true;
		}
		// Toast表示
		Toast toast = new Toast(getApplicationContext());
		// The completion toast is shown on every pause, after the settings are written.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(getLayoutInflater().inflate(R.layout.toast_settings_complete,
				(ViewGroup) findViewById(R.id.setting_complete_toast_layout)));
		toast.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.setting_optionsmenu, menu);
		return true;
	}

	/**
	 * メニュー選択時のイベント<br>
	 * ヒント表示
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem a_item) {
		// Every non-null item is reported as handled, including ids not matched below, which show
		// no dialog.
		boolean isResolved = true;
		if (a_item == null) {
			isResolved = false;
			return isResolved;
		}

		// -1 means no dialog. Generated resource ids are positive, so it cannot collide with a
		// real string id.
		int menuTitle = -1;
		int menuMessage = -1;
		switch (a_item.getItemId()) {
		// The action-bar home item closes the screen directly, and finishing passes through
		// onPause, which saves the settings.
		case android.R.id.home:
			finish();
			return isResolved;
		case R.id.setting_x_y_menu:
			menuTitle = R.string.setting_x_y_menu_label;
			menuMessage = R.string.setting_x_y_dialog_message;
			break;
		case R.id.setting_subtraction_attention_menu:
			menuTitle = R.string.setting_subtraction_attention_menu_label;
			menuMessage = R.string.setting_subtraction_attention_dialog_message;
			break;
		case R.id.setting_multiplication_attention_menu:
			menuTitle = R.string.setting_multiplication_attention_menu_label;
			menuMessage = R.string.setting_multiplication_attention_dialog_message;
			break;
		case R.id.setting_easy_digit_menu:
			menuTitle = R.string.setting_easy_digit_menu_label;
			menuMessage = R.string.setting_easy_digit_dialog_message;
			break;
		}
		// Every matched case sets both ids together, so this check only filters out unmatched
		// items.
		if (menuTitle != -1 && menuMessage != -1) {
			new AlertDialog.Builder(this).setTitle(rs.getString(menuTitle))
					.setMessage(menuMessage)
					.setPositiveButton(rs.getString(R.string.appinfo_close), new DialogInterface.OnClickListener() {
						// Nothing to do here, because tapping the button dismisses the dialog on
						// its own.
						public void onClick(DialogInterface dialog, int which) {
							// OKボタンの処理なし
						}
					}).show();
		}
		return isResolved;
	}
}
