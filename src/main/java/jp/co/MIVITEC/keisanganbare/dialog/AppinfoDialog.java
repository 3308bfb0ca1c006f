/*
 * Shows the app information layout with two buttons. One simply closes the dialog. The other
 * closes it and opens the guardian information dialog in its place, built from the context the
 * constructor received.
 */
package jp.co.MIVITEC.keisanganbare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import jp.co.MIVITEC.keisanganbare.R;

public class AppinfoDialog extends Dialog {
	private Button appinfo_close_button;
	private Button appinfo_for_guardian_button;
	/**
	 * Holds the most recently opened guardian dialog. Each tap creates a new instance, so an
	 * earlier one is never reused.
	 */
	private Dialog appinfoForGuardianDialog;

	public AppinfoDialog(final Context context) {
		super(context, R.style.Theme_CustomDialog);
		
		setContentView(R.layout.dialog_appinfo);
		//ダイアログで表示するViewの幅とかの設定
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		//閉じるボタン クリック時の動作
		appinfo_close_button = (Button) findViewById(R.id.appinfo_close_button);
		appinfo_close_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		//保護者の方へ ボタン クリック時の動作
		appinfo_for_guardian_button = (Button) findViewById(R.id.appinfo_for_guardian_button);
		appinfo_for_guardian_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//「このアプリについて」ダイアログを閉じる
				//「保護者の方へ」ダイアログを表示
				dismiss();
				
				// Uses the constructor's context, which stays valid after this dialog has been
				// dismissed above.
				appinfoForGuardianDialog = new AppinfoForGuardianDialog(context);
				appinfoForGuardianDialog.show();
			}
		});
	}
}
