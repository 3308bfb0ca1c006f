package jp.co.MIVITEC.keisanganbare.setting;

import jp.co.MIVITEC.keisanganbare.R;

/**
 * 画面どうしで共有する設定値。<br>
 * 問題のフラグの初期値は問題レベル1と同じ。SharedPreferencesUtil が保存・復元する。
 */
public class Settings {

	/** 足し算を出題する */
	public static boolean FLAG_ADDITION = true;
	/** 足し算のくり上がり */
	public static boolean FLAG_ADDITION_INCREASE = false;
	/** 足し算の式に0を含める */
	public static boolean FLAG_ADDITION_EXPRESSION_INCLUDE0 = true;
	/** 足される数 1桁 */
	public static boolean FLAG_AUGEND_1PLACE = true;
	/** 足される数 2桁 */
	public static boolean FLAG_AUGEND_2PLACE = false;
	/** 足す数 1桁 */
	public static boolean FLAG_ADDEND_1PLACE = true;
	/** 足す数 2桁 */
	public static boolean FLAG_ADDEND_2PLACE = false;
	/** 足される数 2桁（単純問題） */
	public static boolean FLAG_AUGEND_EASY_2PLACE = true;
	/** 足す数 2桁（単純問題） */
	public static boolean FLAG_ADDEND_EASY_2PLACE = true;
	/** 足し算の答えが0 */
	public static boolean FLAG_SUM0 = true;
	/** 足し算の答えが10以上 */
	public static boolean FLAG_SUM_OVER10 = false;
	/** 足し算の答えが100以上 */
	public static boolean FLAG_SUM_OVER100 = false;

	/** 引き算を出題する */
	public static boolean FLAG_SUBTRACTION = true;
	/** 引き算のくり下がり */
	public static boolean FLAG_SUBTRACTION_DECREASE = false;
	/** 引き算の式に0を含める */
	public static boolean FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 = true;
	/** 引かれる数 1桁 */
	public static boolean FLAG_MINUEND_1PLACE = true;
	/** 引かれる数 2桁 */
	public static boolean FLAG_MINUEND_2PLACE = false;
	/** 引く数 1桁 */
	public static boolean FLAG_SUBTRAHEND_1PLACE = true;
	/** 引く数 2桁 */
	public static boolean FLAG_SUBTRAHEND_2PLACE = false;
	/** 引かれる数 2桁（単純問題） */
	public static boolean FLAG_MINUEND_EASY_2PLACE = true;
	/** 引く数 2桁（単純問題） */
	public static boolean FLAG_SUBTRAHEND_EASY_2PLACE = true;
	/** 引き算の答えが0 */
	public static boolean FLAG_DIFFERENCE0 = true;

	/** かけ算(九九)を出題する */
	public static boolean FLAG_KUKU = false;

	/** 問題式を表示する */
	public static boolean FLAG_EXPRESSION_DISPLAY = true;
	/** 問題式を読み上げる */
	public static boolean FLAG_EXPRESSION_VOICE_ON = false;
	/** 正解・不正解の音を鳴らす */
	public static boolean FLAG_RESULT_SOUND_ON = true;

	/** 問題レベル選択ダイアログで選ばれているラジオボタンのID */
	public static int QUESTION_LEVEL = R.id.questionlevel_level1;

	/** バージョン名 (スプラッシュで取得) */
	public static String VERSION_NAME = "";

	/** 不正解時のバイブレーション (待ち, 振動, 待ち, 振動 ミリ秒) */
	public static long[] VIBRATOR_FLICK_MILISECOND_PATTERN = { 0, 100, 100, 100 };

	/**
	 * 演算子。問題式の記号と読み上げ音声を持つ。
	 */
	public enum Operator {
		ADDITION("+", R.raw.l_tasu),
		SUBTRACTION("-", R.raw.l_hiku),
		KUKU("×", R.raw.l_kakeru),
		MULTIPLICATION("×", R.raw.l_kakeru),
		DIVISION("÷", R.raw.l_waru);

		private final String symbol;
		private final int voiceId;

		Operator(String symbol, int voiceId) {
			this.symbol = symbol;
			this.voiceId = voiceId;
		}

		/** @return 問題式に表示する記号 */
		public String getSymbol() {
			return symbol;
		}

		/** @return 読み上げ音声の raw リソースID */
		public int getVoiceId() {
			return voiceId;
		}
	}
}
