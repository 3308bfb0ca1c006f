/*
 * Supplies English number words for reading questions aloud, plus two process-wide TextToSpeech
 * parameters. readTTSPrefs loads those two from the "ttsPrefs" file and writeTTSPrefs saves them
 * there. The fields are plain statics, so a change is seen by every screen at once but is lost
 * with the process unless it is written.
 */
package jp.co.MIVITEC.keisanganbare.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 英語で問題式を読み上げるための語と、TextToSpeech の設定値。
 */
public class EnglishExpression {

	/** 0 から 20 の英語。添字が数 */
	public static final String[] ZERO_TO_TWENTY = {
		"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
		"eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
		"eighteen", "nineteen", "twenty",
	};

	/** 十の位の英語。添字が十の位 */
	public static final String[] TYs = {
		"", "ten", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety",
	};

	/** 読み上げの速さ (1.0 が標準) */
	public static float TTS_SPEECH_RATE = 1.0f;

	/** 読み上げの声の高さ (1.0 が標準) */
	public static float TTS_PITCH_HIGH_TLOW = 1.0f;

	private static final String TTS_PREFS = "ttsPrefs";

	/** SharedPreferences から読み上げの設定を読む */
	public static void readTTSPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TTS_PREFS, Context.MODE_PRIVATE);
		// The current field value is the default. On a first run, with nothing saved, both values
		// stay at 1.0.
		TTS_SPEECH_RATE = prefs.getFloat("TTS_SPEECH_RATE", TTS_SPEECH_RATE);
		TTS_PITCH_HIGH_TLOW = prefs.getFloat("TTS_PITCH_HIGH_TLOW", TTS_PITCH_HIGH_TLOW);
	}

	/** SharedPreferences に読み上げの設定を書く */
	public static void writeTTSPrefs(Context context) {
		// apply() updates the in-memory preferences at once and writes the file in the background,
		// so a readTTSPrefs in the same process sees the new values immediately.
		context.getSharedPreferences(TTS_PREFS, Context.MODE_PRIVATE).edit()
				.putFloat("TTS_SPEECH_RATE", TTS_SPEECH_RATE)
				.putFloat("TTS_PITCH_HIGH_TLOW", TTS_PITCH_HIGH_TLOW)
				.apply();
	}
}
