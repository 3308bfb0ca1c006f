/*
 * Copies the static fields of Settings to and from the "settingPrefs" file, one key per field, and
 * rebuilds BadgeArray's slot images and count from "badgePrefs". Each key string appears once in
 * the reader and once in the writer. A new setting therefore needs a matching line in both, or it
 * is saved but never restored, or restored but never saved. The badge file holds one int per
 * earned slot, in the form BadgeSharedPreferencesWriterService writes.
 */
package jp.co.MIVITEC.keisanganbare.setting;

import android.content.SharedPreferences;

import jp.co.MIVITEC.keisanganbare.R;

/**
 * Settings と BadgeArray を SharedPreferences に保存・復元する。
 */
public class SharedPreferencesUtil {

	/**
	 * 設定値を読み込む。保存されていない値は今の値のまま。
	 * @param settingPrefs "settingPrefs"
	 */
	public static void readSettingPrefs(SharedPreferences settingPrefs) {
		// For each key, getBoolean returns the stored value, or the field's value at call time
		// when the key is absent. For example, with nothing saved FLAG_ADDITION stays true. After
		// a partial save only the saved keys change, so this must run before anything alters the
		// fields if unsaved ones are to keep their declared values.
		Settings.FLAG_ADDITION = settingPrefs.getBoolean("FLAG_ADDITION", Settings.FLAG_ADDITION);
		Settings.FLAG_ADDITION_INCREASE = settingPrefs.getBoolean("FLAG_ADDITION_INCREASE", Settings.FLAG_ADDITION_INCREASE);
		Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0 = settingPrefs.getBoolean("FLAG_ADDITION_EXPRESSION_INCLUDE0", Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0);
		Settings.FLAG_AUGEND_1PLACE = settingPrefs.getBoolean("FLAG_AUGEND_1PLACE", Settings.FLAG_AUGEND_1PLACE);
		Settings.FLAG_AUGEND_2PLACE = settingPrefs.getBoolean("FLAG_AUGEND_2PLACE", Settings.FLAG_AUGEND_2PLACE);
		Settings.FLAG_ADDEND_1PLACE = settingPrefs.getBoolean("FLAG_ADDEND_1PLACE", Settings.FLAG_ADDEND_1PLACE);
		Settings.FLAG_ADDEND_2PLACE = settingPrefs.getBoolean("FLAG_ADDEND_2PLACE", Settings.FLAG_ADDEND_2PLACE);
		Settings.FLAG_AUGEND_EASY_2PLACE = settingPrefs.getBoolean("FLAG_AUGEND_EASY_2PLACE", Settings.FLAG_AUGEND_EASY_2PLACE);
		Settings.FLAG_ADDEND_EASY_2PLACE = settingPrefs.getBoolean("FLAG_ADDEND_EASY_2PLACE", Settings.FLAG_ADDEND_EASY_2PLACE);
		Settings.FLAG_SUM0 = settingPrefs.getBoolean("FLAG_SUM0", Settings.FLAG_SUM0);
		Settings.FLAG_SUM_OVER10 = settingPrefs.getBoolean("FLAG_SUM_OVER10", Settings.FLAG_SUM_OVER10);
		Settings.FLAG_SUM_OVER100 = settingPrefs.getBoolean("FLAG_SUM_OVER100", Settings.FLAG_SUM_OVER100);
		Settings.FLAG_SUBTRACTION = settingPrefs.getBoolean("FLAG_SUBTRACTION", Settings.FLAG_SUBTRACTION);
		Settings.FLAG_SUBTRACTION_DECREASE = settingPrefs.getBoolean("FLAG_SUBTRACTION_DECREASE", Settings.FLAG_SUBTRACTION_DECREASE);
		Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 = settingPrefs.getBoolean("FLAG_SUBTRACTION_EXPRESSION_INCLUDE0", Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0);
		Settings.FLAG_MINUEND_1PLACE = settingPrefs.getBoolean("FLAG_MINUEND_1PLACE", Settings.FLAG_MINUEND_1PLACE);
		Settings.FLAG_MINUEND_2PLACE = settingPrefs.getBoolean("FLAG_MINUEND_2PLACE", Settings.FLAG_MINUEND_2PLACE);
		Settings.FLAG_SUBTRAHEND_1PLACE = settingPrefs.getBoolean("FLAG_SUBTRAHEND_1PLACE", Settings.FLAG_SUBTRAHEND_1PLACE);
		Settings.FLAG_SUBTRAHEND_2PLACE = settingPrefs.getBoolean("FLAG_SUBTRAHEND_2PLACE", Settings.FLAG_SUBTRAHEND_2PLACE);
		Settings.FLAG_MINUEND_EASY_2PLACE = settingPrefs.getBoolean("FLAG_MINUEND_EASY_2PLACE", Settings.FLAG_MINUEND_EASY_2PLACE);
		Settings.FLAG_SUBTRAHEND_EASY_2PLACE = settingPrefs.getBoolean("FLAG_SUBTRAHEND_EASY_2PLACE", Settings.FLAG_SUBTRAHEND_EASY_2PLACE);
		Settings.FLAG_DIFFERENCE0 = settingPrefs.getBoolean("FLAG_DIFFERENCE0", Settings.FLAG_DIFFERENCE0);
		Settings.FLAG_KUKU = settingPrefs.getBoolean("FLAG_KUKU", Settings.FLAG_KUKU);
		Settings.FLAG_EXPRESSION_DISPLAY = settingPrefs.getBoolean("FLAG_EXPRESSION_DISPLAY", Settings.FLAG_EXPRESSION_DISPLAY);
		Settings.FLAG_EXPRESSION_VOICE_ON = settingPrefs.getBoolean("FLAG_EXPRESSION_VOICE_ON", Settings.FLAG_EXPRESSION_VOICE_ON);
		Settings.FLAG_RESULT_SOUND_ON = settingPrefs.getBoolean("FLAG_RESULT_SOUND_ON", Settings.FLAG_RESULT_SOUND_ON);
		// The stored int is the R.id of the chosen level radio button, not a level number such as
		// 1.
		Settings.QUESTION_LEVEL = settingPrefs.getInt("QUESTION_LEVEL", Settings.QUESTION_LEVEL);
	}

	/**
	 * 設定値を保存する。
	 * @param settingPrefs "settingPrefs"
	 */
	public static void writeSettingPrefs(SharedPreferences settingPrefs) {
		// commit() writes synchronously and blocks until the file is written, unlike the apply()
		// calls elsewhere. The keys here must stay identical to those in readSettingPrefs.
		settingPrefs.edit()
				.putBoolean("FLAG_ADDITION", Settings.FLAG_ADDITION)
				.putBoolean("FLAG_ADDITION_INCREASE", Settings.FLAG_ADDITION_INCREASE)
				.putBoolean("FLAG_ADDITION_EXPRESSION_INCLUDE0", Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0)
				.putBoolean("FLAG_AUGEND_1PLACE", Settings.FLAG_AUGEND_1PLACE)
				.putBoolean("FLAG_AUGEND_2PLACE", Settings.FLAG_AUGEND_2PLACE)
				.putBoolean("FLAG_ADDEND_1PLACE", Settings.FLAG_ADDEND_1PLACE)
				.putBoolean("FLAG_ADDEND_2PLACE", Settings.FLAG_ADDEND_2PLACE)
				.putBoolean("FLAG_AUGEND_EASY_2PLACE", Settings.FLAG_AUGEND_EASY_2PLACE)
				.putBoolean("FLAG_ADDEND_EASY_2PLACE", Settings.FLAG_ADDEND_EASY_2PLACE)
				.putBoolean("FLAG_SUM0", Settings.FLAG_SUM0)
				.putBoolean("FLAG_SUM_OVER10", Settings.FLAG_SUM_OVER10)
				.putBoolean("FLAG_SUM_OVER100", Settings.FLAG_SUM_OVER100)
				.putBoolean("FLAG_SUBTRACTION", Settings.FLAG_SUBTRACTION)
				.putBoolean("FLAG_SUBTRACTION_DECREASE", Settings.FLAG_SUBTRACTION_DECREASE)
				.putBoolean("FLAG_SUBTRACTION_EXPRESSION_INCLUDE0", Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0)
				.putBoolean("FLAG_MINUEND_1PLACE", Settings.FLAG_MINUEND_1PLACE)
				.putBoolean("FLAG_MINUEND_2PLACE", Settings.FLAG_MINUEND_2PLACE)
				.putBoolean("FLAG_SUBTRAHEND_1PLACE", Settings.FLAG_SUBTRAHEND_1PLACE)
				.putBoolean("FLAG_SUBTRAHEND_2PLACE", Settings.FLAG_SUBTRAHEND_2PLACE)
				.putBoolean("FLAG_MINUEND_EASY_2PLACE", Settings.FLAG_MINUEND_EASY_2PLACE)
				.putBoolean("FLAG_SUBTRAHEND_EASY_2PLACE", Settings.FLAG_SUBTRAHEND_EASY_2PLACE)
				.putBoolean("FLAG_DIFFERENCE0", Settings.FLAG_DIFFERENCE0)
				.putBoolean("FLAG_KUKU", Settings.FLAG_KUKU)
				.putBoolean("FLAG_EXPRESSION_DISPLAY", Settings.FLAG_EXPRESSION_DISPLAY)
				.putBoolean("FLAG_EXPRESSION_VOICE_ON", Settings.FLAG_EXPRESSION_VOICE_ON)
				.putBoolean("FLAG_RESULT_SOUND_ON", Settings.FLAG_RESULT_SOUND_ON)
				.putInt("QUESTION_LEVEL", Settings.QUESTION_LEVEL)
				.commit();
	}

	/**
	 * 獲得したバッジを枠ごとに読み込み、獲得数を数える。記録のない枠はダミー。
	 * @param badgePrefs "badgePrefs"
	 */
	public static void readBadgePrefs(SharedPreferences badgePrefs) {
		// Counts non-dummy slots in a local variable and publishes the total only after the loop.
		int count = 0;
		// Loops over the name array's length, so EARN_IMAGE_BADGE_RES_ID must have at least as
		// many slots. A name's index is its slot.
		for (int i = 0; i < BadgeArray.EARN_BADGE_PREFS_NAME.length; i++) {
			// Every slot is overwritten, so a slot with no saved key returns to badge_dummy even
			// if memory held a badge there. For example, a file with keys only for slots 0 and 2
			// leaves slot 1 as the dummy.
			BadgeArray.EARN_IMAGE_BADGE_RES_ID[i] = badgePrefs.getInt(
					BadgeArray.EARN_BADGE_PREFS_NAME[i], R.drawable.badge_dummy);
			// A stored value equal to badge_dummy is not counted. In the example above, count ends
			// at 2.
			if (BadgeArray.EARN_IMAGE_BADGE_RES_ID[i] != R.drawable.badge_dummy) {
				count++;
			}
		}
		BadgeArray.countBadges = count;
	}
}
