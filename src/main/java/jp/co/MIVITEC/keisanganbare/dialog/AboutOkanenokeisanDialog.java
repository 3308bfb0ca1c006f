/*
 * Checks once, while the dialog is being built, whether a companion app is installed. That single
 * answer sets both the button's label and what a tap does. When the app is found, the button shows
 * a launch label and starts the app's splash activity by explicit class name. Otherwise the button
 * keeps its default label and opens the app's Google Play page with an ACTION_VIEW intent.
 */
package jp.co.MIVITEC.keisanganbare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import java.util.List;

import jp.co.MIVITEC.keisanganbare.R;

//「おかねのけいさん」のインストールボタン・たちあげボタンを表示するダイアログ
public class AboutOkanenokeisanDialog extends Dialog {
	/**
	 * Set only by the scan in the constructor and never checked again, so the label and the click
	 * action always agree.
	 */
	private boolean isInstalled = false;
	private Button okanenokeisan_download_button;
	
	public AboutOkanenokeisanDialog(final Context context) {
		super(context, R.style.Theme_CustomDialog);
		
		setContentView(R.layout.dialog_about_okanenokeisan);
		
		//ダイアログで表示するViewの幅とかの設定
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		//実行中デバイスに「おかねのけいさん」がインストールされているかどうか判定
		//その結果によってボタンの表記を変える
		List<ApplicationInfo> appInfoList = context.getPackageManager().getInstalledApplications(
				PackageManager.GET_META_DATA);

		for (ApplicationInfo info : appInfoList) {
			//システムアプリはカウント対象にしない
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
				if ("jp.co.MIVITEC.okanenokeisan".equals(info.processName)) {
					this.isInstalled =  true;
					break;
				}
			}
		}

		//「おかねのけいさん」インストールと立ち上げ用のボタン クリック時の動作
		okanenokeisan_download_button = (Button) findViewById(R.id.okanenokeisan_download_button);
		
		//インストールされている場合、ボタンは「たちあげ」用のものに変更
		if(isInstalled){
			okanenokeisan_download_button.setText(context.getResources().getString(R.string.okanenokeisan_launch_button_label));
		}
		
		okanenokeisan_download_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//ダイアログは一旦ｄｉｓｍｉｓｓさせる
				dismiss();

				if (isInstalled) {
					//アプリ起動
					Intent intent = new Intent();
					intent.setClassName(
							"jp.co.MIVITEC.okanenokeisan",
							"jp.co.MIVITEC.okanenokeisan.activity.SplashActivity");
					context.startActivity(intent);
				} else {
					//Google Playを開き、「おかねのけいさん」をダウンロード
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("http://play.google.com/store/apps/details?id=jp.co.MIVITEC.okanenokeisan"));
					context.startActivity(intent);
				}
			}
		});
	}
}
