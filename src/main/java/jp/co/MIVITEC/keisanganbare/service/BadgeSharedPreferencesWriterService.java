/*
 * Keeps badgePrefs in step with the in-memory BadgeArray slots. It copies the current slot state
 * rather than taking badge data from the intent, so the caller must update BadgeArray before
 * starting it. In earn mode every non-dummy slot is put under its slot's key, with the drawable ID
 * as the value. In lost mode every dummy slot's key is removed. Neither mode touches the other
 * kind of slot.
 */
package jp.co.MIVITEC.keisanganbare.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.setting.BadgeArray;

/**
 * バッジの獲得・喪失を "badgePrefs" に記録するサービス。<br>
 * EARN_OR_LOST_KEY が true (獲得) なら獲得済みの枠を記録し、false (喪失) ならダミーに戻った枠の記録を消す。
 * 書き込みは apply() でバックグラウンドに任せる。
 */
public class BadgeSharedPreferencesWriterService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing extra counts as earning.
		boolean earn = intent.getBooleanExtra("EARN_OR_LOST_KEY", true);
		SharedPreferences.Editor editor = getSharedPreferences("badgePrefs", MODE_PRIVATE).edit();
		for (int i = 0; i < BadgeArray.EARN_IMAGE_BADGE_RES_ID.length; i++) {
			int badgeResId = BadgeArray.EARN_IMAGE_BADGE_RES_ID[i];
			if (earn && badgeResId != R.drawable.badge_dummy) {
				editor.putInt(BadgeArray.EARN_BADGE_PREFS_NAME[i], badgeResId);
			} else if (!earn && badgeResId == R.drawable.badge_dummy) {
				editor.remove(BadgeArray.EARN_BADGE_PREFS_NAME[i]);
			}
		}
		editor.apply();
		// stopSelf(startId) stops the service only if no later start has arrived. START_NOT_STICKY
		// keeps it from being recreated after a kill when no start is pending.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
