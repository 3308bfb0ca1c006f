/*
 * Base activity for the app's screens. onCreate caches the Resources in rs and turns on the action
 * bar's up button. onPostCreate syncs the drawer toggle's indicator with the drawer, but only if a
 * subclass has assigned actionBarDrawerToggle by then, typically in its own onCreate.
 */
package jp.co.MIVITEC.keisanganbare.activity.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

/**
 * メイン・設定・バッジ画面の基底クラス。<br>
 * アクションバーにホーム(上へ)ボタンを出し、画面がドロワのトグルを作った場合はその状態を同期する。
 */
public class BaseActivity extends AppCompatActivity {

	/** リソース */
	protected Resources rs;

	/** ナビゲーションドロワ */
	protected DrawerLayout naviDrawerLayout;

	/** ナビゲーションドロワの項目リスト */
	protected ListView naviDrawerList;

	/** アクションバーのドロワトグル */
	protected ActionBarDrawerToggle actionBarDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rs = getResources();
		// The theme must supply an action bar, since the result of getSupportActionBar() is used
		// without a null check.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (actionBarDrawerToggle != null) {
			actionBarDrawerToggle.syncState();
		}
	}
}
