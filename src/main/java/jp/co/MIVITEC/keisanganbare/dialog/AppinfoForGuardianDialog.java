/*
 * Displays the guardian information layout at full width in the custom dialog theme, and closes
 * itself from its close button. The app information dialog opens it.
 */
package jp.co.MIVITEC.keisanganbare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import jp.co.MIVITEC.keisanganbare.R;

//「このアプリについて」ダイアログの中の「保護者の方へ」を表示するダイアログ
public class AppinfoForGuardianDialog extends Dialog {
	private Button appinfo_for_guardian_close_button;

	public AppinfoForGuardianDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);

		setContentView(R.layout.dialog_appinfo_for_guardian);
		// Called after setContentView, so the width fills the screen and the height follows the
		// layout.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//閉じるボタン クリック時の動作
		appinfo_for_guardian_close_button = (Button) findViewById(R.id.appinfo_for_guardian_close_button);
		appinfo_for_guardian_close_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
