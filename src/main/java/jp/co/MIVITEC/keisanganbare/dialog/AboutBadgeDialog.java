/*
 * Shows the badge explanation layout in the custom dialog theme and closes it when its one close
 * button is tapped. It holds no other state.
 */
package jp.co.MIVITEC.keisanganbare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import jp.co.MIVITEC.keisanganbare.R;

public class AboutBadgeDialog extends Dialog {
	private Button about_badge_close_button;

	public AboutBadgeDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);

		setContentView(R.layout.dialog_about_badge);
		// Applied after setContentView so the dialog spans the screen width while its height
		// follows the layout content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//閉じるボタン クリック時の動作
		about_badge_close_button = (Button) findViewById(R.id.about_badge_close_button);
		about_badge_close_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
