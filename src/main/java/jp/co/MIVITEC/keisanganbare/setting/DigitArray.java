package jp.co.MIVITEC.keisanganbare.setting;

import jp.co.MIVITEC.keisanganbare.R;

/**
 * 数字の読み上げ音声 (raw リソースID)。
 */
public class DigitArray {

	/** 0 から 9 の読み上げ音声。添字が数字 */
	public static final int[] ONES_PLACE_DIGITS = {
		R.raw.l_0, R.raw.l_1, R.raw.l_2, R.raw.l_3, R.raw.l_4,
		R.raw.l_5, R.raw.l_6, R.raw.l_7, R.raw.l_8, R.raw.l_9,
	};

	/** 10, 20 … 90 の読み上げ音声。添字は十の位 - 1 */
	public static final int[] TENS_PLACE_DIGITS = {
		R.raw.l_10, R.raw.l_20, R.raw.l_30, R.raw.l_40, R.raw.l_50,
		R.raw.l_60, R.raw.l_70, R.raw.l_80, R.raw.l_90,
	};
}
