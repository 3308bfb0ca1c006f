/*
 * Immutable pair of a tab label and its fragment, both fixed at construction and read directly by
 * MainFragmentPagerAdapter.
 */
package jp.co.MIVITEC.keisanganbare.activity.setting;

import android.support.v4.app.Fragment;

/**
 * 設定画面の1ページ (タブの表示名とその Fragment)。
 */
public class SettingPageItem {

	/** タブの表示名 */
	public final String title;

	/** ページの Fragment */
	public final Fragment fragment;

	public SettingPageItem(String title, Fragment fragment) {
		this.title = title;
		this.fragment = fragment;
	}
}
