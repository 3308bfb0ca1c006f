/*
 * Shows the splash layout with the installed version name, then loads the saved settings and badge
 * records through SharedPreferencesUtil and prepares the locale font. After one second it opens
 * KeisanGanbareActivity and closes itself. All loading runs synchronously in onCreate, before the
 * delayed switch is posted, so it has finished before the main screen starts.
 */
package jp.co.MIVITEC.keisanganbare.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import jp.co.MIVITEC.common.fontview.FontSelector;
import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.setting.Settings;
import jp.co.MIVITEC.keisanganbare.setting.SharedPreferencesUtil;

/**
 * スプラッシュ表示用Activityクラス
 * 
 * 
 */
public class SplashActivity extends Activity {

	/** スプラッシュ表示の終了のためのハンドルクラス */
	private class SplashHandler implements Runnable {
		public void run() {
			// Runs on the main thread one second after onCreate. Finishing the splash afterwards
			// removes it from the back stack, so Back from the main screen does not return here.
			Intent intent = new Intent(getApplication(), KeisanGanbareActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
			SplashActivity.this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		// バージョン表示用の書式取得
		String splashVersionName = getResources().getString(R.string.app_version);

		// バージョン番号取得
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi;
			// If the lookup fails, Settings.VERSION_NAME keeps the value it already held, and
			// that value is shown.
			pi = pm.getPackageInfo(getPackageName(), 0);
			Settings.VERSION_NAME = pi.versionName;
		} catch (NameNotFoundException e) {}
		TextView splash_version_name = (TextView) findViewById(R.id.splash_version_name);
		// The app_version string is a format pattern, and the version name fills its placeholder.
		splash_version_name.setText(String.format(splashVersionName, Settings.VERSION_NAME));

		// 設定値取得
		SharedPreferences settingPrefs = getSharedPreferences("settingPrefs", MODE_PRIVATE);
		SharedPreferencesUtil.readSettingPrefs(settingPrefs);

		// 達成記録値取得
		SharedPreferences badgePrefs = getSharedPreferences("badgePrefs", MODE_PRIVATE);
		SharedPreferencesUtil.readBadgePrefs(badgePrefs);

		// ロケールに応じたフォント取得
		FontSelector.getLocaleFont(getApplicationContext());

		Log.v("jp.co.MIVITEC.tokeinokeisan:" + Settings.VERSION_NAME, "QUESTION_LEVEL_SPK=" + Settings.QUESTION_LEVEL);
		// 1秒(指定ミリ秒)後にHandlerをキック
		Handler handler = new Handler();
		// Posting to a Handler created on the main thread delays the switch without blocking
		// onCreate for the whole second.
		handler.postDelayed(new SplashHandler(), 1000L);
	}
}
