/*
 * Immutable icon-and-label pair, one per drawer row, which CustomNaviListAdapter reads field by
 * field.
 */
package jp.co.MIVITEC.keisanganbare.navi;

import android.graphics.Bitmap;

/**
 * ナビゲーションドロワの1項目 (アイコンと表示名)。
 */
public class NaviItem {

	/** アイコン */
	public final Bitmap icon;

	/** 表示名 */
	public final String label;

	public NaviItem(Bitmap icon, String label) {
		this.icon = icon;
		this.label = label;
	}
}
