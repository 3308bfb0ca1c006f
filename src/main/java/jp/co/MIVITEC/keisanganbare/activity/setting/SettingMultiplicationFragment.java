package jp.co.MIVITEC.keisanganbare.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.setting.Settings;

/**
 * 設定項目 掛け算のFragmentクラス
 * 
 * 
 */
public class SettingMultiplicationFragment extends Fragment {

	/** 掛け算を出題する */
	private CheckBox kuku_check;

	/** 親画面へのアクセス用Activity */
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View kuku_layout = inflater.inflate(R.layout.setting_multiplication, container, false);
		activity = getActivity();
		kuku_check = (CheckBox) kuku_layout.findViewById(R.id.kuku_check);
		kuku_check.setChecked(Settings.FLAG_KUKU);
		// Follows the same rule as the addition tab: at least one of addition, subtraction and
		// multiplication stays selected, read from the shared flags. A refused uncheck re-checks
		// the box and leaves FLAG_KUKU unchanged.
		kuku_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				boolean _kukuFlag = cb.isChecked();
				if (!Settings.FLAG_ADDITION && !Settings.FLAG_SUBTRACTION && !_kukuFlag) {
					Toast.makeText(activity,
							getResources().getString(R.string.no_calculation_check_alert), Toast.LENGTH_LONG).show();
					cb.setChecked(true);
				} else {
					Settings.FLAG_KUKU = _kukuFlag;
				}
			}
		});
		return kuku_layout;
	}
}
