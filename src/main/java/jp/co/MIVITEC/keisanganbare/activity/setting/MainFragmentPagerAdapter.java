/*
 * Holds the setting screen's pages in a list. The ViewPager asks getCount for the number of pages,
 * getItem for a page's fragment by position and getPageTitle for that page's tab label. Pages must
 * be added before the adapter is attached, or notifyDataSetChanged must be called afterwards.
 */
package jp.co.MIVITEC.keisanganbare.activity.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 設定画面のページを追加順に並べ、タブに表示名を渡すアダプタ。
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The list index is the page position. Duplicates are allowed, and each one appears as its own
	 * tab.
	 */
	private final List<SettingPageItem> settingPageItems = new ArrayList<SettingPageItem>();

	public MainFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/** ページを末尾に追加する */
	public void addSettingPageItem(SettingPageItem settingPageItem) {
		settingPageItems.add(settingPageItem);
	}

	@Override
	public Fragment getItem(int position) {
		return settingPageItems.get(position).fragment;
	}

	@Override
	public int getCount() {
		return settingPageItems.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return settingPageItems.get(position).title;
	}
}
