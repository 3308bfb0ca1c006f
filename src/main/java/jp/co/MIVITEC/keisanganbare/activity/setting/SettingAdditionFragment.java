/*
 * Builds the addition tab of the settings screen. Each checkbox and toggle starts from a flag in
 * the shared Settings class and writes that flag back when the user changes it. Several boxes form
 * groups where one must stay checked: the choice of operations, and the digit count of each
 * operand. An uncheck that would leave a group empty is refused, the box is re-checked and a toast
 * appears. Whenever a digit box is clicked, toggleEnabledSumOverCheck decides which of the over-10
 * and over-100 answer boxes can be used.
 */
package jp.co.MIVITEC.keisanganbare.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.setting.Settings;

/**
 * 設定項目 足し算のFragmentクラス
 * 
 * 
 */
public class SettingAdditionFragment extends Fragment {

	/** 足し算を出題する */
	private CheckBox addition_check;

	/** 足し算の答えを増やす */
	private CheckBox addition_increase_check;

	/** 足し算の式に0を含める */
	private CheckBox addition_expression_include0_check;

	/** 足し算の答えを0と表示にする */
	private CheckBox sum0_check;

	/** 足し算の答えが10以上 */
	private CheckBox sum_over10_check;

	/** 足し算の答えが100以上 */
	private CheckBox sum_over100_check;

	/** 足される数の桁数が1桁 */
	private CheckBox augend_1digit_check;

	/** 足される数の桁数が2桁 */
	private CheckBox augend_2digit_check;

	/** 足す数の桁数が1桁 */
	private CheckBox addend_1digit_check;

	/** 足す数の桁数が2桁 */
	private CheckBox addend_2digit_check;

	/** かんたん足す数の桁数が2桁 */
	private ToggleButton addend_easy_2digit_togglebutton;

	/** かんたん足される数の桁数が2桁 */
	private ToggleButton augend_easy_2digit_togglebutton;

	/** 親画面へのアクセス用Activity */
	private Activity activity;

	/**
	 * Binds each control to the shared Settings flags. Each box is set before its listener is
	 * attached. Click listeners fire only on user taps, so re-checking a box with setChecked(true)
	 * does not call the listener again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View addition_layout = inflater.inflate(R.layout.setting_addition, container, false);
		activity = getActivity();
		addition_check = (CheckBox) addition_layout.findViewById(R.id.addition_check);
		addition_increase_check = (CheckBox) addition_layout.findViewById(R.id.addition_increase_check);
		addition_expression_include0_check = (CheckBox) addition_layout
				.findViewById(R.id.addition_expression_include0_check);
		sum0_check = (CheckBox) addition_layout.findViewById(R.id.sum0_check);
		sum_over10_check = (CheckBox) addition_layout.findViewById(R.id.sum_over10_check);
		sum_over100_check = (CheckBox) addition_layout.findViewById(R.id.sum_over100_check);
		augend_1digit_check = (CheckBox) addition_layout.findViewById(R.id.augend_1digit_check);
		augend_2digit_check = (CheckBox) addition_layout.findViewById(R.id.augend_2digit_check);
		addend_1digit_check = (CheckBox) addition_layout.findViewById(R.id.addend_1digit_check);
		addend_2digit_check = (CheckBox) addition_layout.findViewById(R.id.addend_2digit_check);
		addend_easy_2digit_togglebutton = (ToggleButton) addition_layout
				.findViewById(R.id.addend_easy_2digit_togglebutton);
		augend_easy_2digit_togglebutton = (ToggleButton) addition_layout
				.findViewById(R.id.augend_easy_2digit_togglebutton);
		// The two digit-count alerts are built once per view, and each is reused by both boxes of
		// its operand.
		final Toast augendPlaceCheckAlertToast = Toast.makeText(activity, getResources().getString(
				R.string.augend_digit_check_alert), Toast.LENGTH_LONG);
		final Toast addendPlaceCheckAlertToast = Toast.makeText(activity, getResources().getString(
				R.string.addend_digit_check_alert), Toast.LENGTH_LONG);
		addition_check.setChecked(Settings.FLAG_ADDITION);
		// At least one of addition, subtraction and multiplication must stay selected. The other
		// two flags are read from the shared state that the other tabs update. Unchecking the last
		// one is refused: the box is re-checked and FLAG_ADDITION keeps its value.
		addition_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				boolean _tashizanFlag = cb.isChecked();
				if (!_tashizanFlag && !Settings.FLAG_SUBTRACTION && !Settings.FLAG_KUKU) {
					Toast.makeText(
							activity,
							getResources().getString(R.string.no_calculation_check_alert),
							Toast.LENGTH_LONG).show();
					cb.setChecked(true);
				} else {
					Settings.FLAG_ADDITION = _tashizanFlag;
				}
			}
		});

		// The enabled state follows FLAG_ADDITION as read when the view is built.
		addition_increase_check.setEnabled(Settings.FLAG_ADDITION);
		addition_increase_check.setChecked(Settings.FLAG_ADDITION_INCREASE);
		addition_increase_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Settings.FLAG_ADDITION_INCREASE = cb.isChecked();
			}
		});
		addition_expression_include0_check.setChecked(Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0);
		addition_expression_include0_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0 = cb.isChecked();
			}
		});
		sum0_check.setChecked(Settings.FLAG_SUM0);
		sum0_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Settings.FLAG_SUM0 = cb.isChecked();
			}
		});
		// For the augend, at least one of the 1-digit and 2-digit boxes stays checked. Example:
		// with only 1-digit on, unchecking it finds FLAG_AUGEND_2PLACE false, so the toast shows,
		// the box is re-checked and FLAG_AUGEND_1PLACE stays true.
		augend_1digit_check.setChecked(Settings.FLAG_AUGEND_1PLACE);
		augend_1digit_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				boolean _augend1digitFlag = cb.isChecked();
				if (!_augend1digitFlag && !Settings.FLAG_AUGEND_2PLACE) {
					augendPlaceCheckAlertToast.show();
					cb.setChecked(true);
				} else {
					Settings.FLAG_AUGEND_1PLACE = _augend1digitFlag;
					// In this listener the enable refresh runs only when the change is accepted. A
					// refused change leaves the flags, and so the enabled states, as they were.
					toggleEnabledSumOverCheck();
				}
			}
		});
		augend_2digit_check.setChecked(Settings.FLAG_AUGEND_2PLACE);
		augend_2digit_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				boolean _augend2digitFlag = cb.isChecked();
				if (!_augend2digitFlag && !Settings.FLAG_AUGEND_1PLACE) {
					augendPlaceCheckAlertToast.show();
					cb.setChecked(true);
				} else {
					Settings.FLAG_AUGEND_2PLACE = _augend2digitFlag;
				}
				// This runs even after a refusal, but since no flag changed, the enabled states
				// come out as before.
				toggleEnabledSumOverCheck();
			}
		});
		addend_1digit_check.setChecked(Settings.FLAG_ADDEND_1PLACE);
		addend_1digit_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				boolean _addend1digitFlag = cb.isChecked();
				// The addend follows the same one-must-stay-checked rule, using the
				// FLAG_ADDEND_1PLACE and FLAG_ADDEND_2PLACE pair.
				if (!_addend1digitFlag && !Settings.FLAG_ADDEND_2PLACE) {
					addendPlaceCheckAlertToast.show();
					cb.setChecked(true);
				} else {
					Settings.FLAG_ADDEND_1PLACE = _addend1digitFlag;
				}
				toggleEnabledSumOverCheck();
			}
		});
		addend_2digit_check.setChecked(Settings.FLAG_ADDEND_2PLACE);
		addend_2digit_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				boolean _addend2digitFlag = cb.isChecked();
				if (!_addend2digitFlag && !Settings.FLAG_ADDEND_1PLACE) {
					addendPlaceCheckAlertToast.show();
					cb.setChecked(true);
				} else {
					Settings.FLAG_ADDEND_2PLACE = _addend2digitFlag;
				}
				toggleEnabledSumOverCheck();
			}
		});
		// The toggle is set before its listener is attached. OnCheckedChangeListener also fires on
		// a programmatic setChecked, so this order keeps setup from writing the flag back.
		augend_easy_2digit_togglebutton.setChecked(Settings.FLAG_AUGEND_EASY_2PLACE);
		augend_easy_2digit_togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Settings.FLAG_AUGEND_EASY_2PLACE = isChecked;
			}
		});
		addend_easy_2digit_togglebutton.setChecked(Settings.FLAG_ADDEND_EASY_2PLACE);
		addend_easy_2digit_togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Settings.FLAG_ADDEND_EASY_2PLACE = isChecked;
			}
		});
		sum_over10_check.setChecked(Settings.FLAG_SUM_OVER10);
		sum_over10_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// Disabling this box from toggleEnabledSumOverCheck does not uncheck it, so
				// FLAG_SUM_OVER10 keeps the last value the user chose.
				Settings.FLAG_SUM_OVER10 = cb.isChecked();
			}
		});
		sum_over100_check.setChecked(Settings.FLAG_SUM_OVER100);
		sum_over100_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Settings.FLAG_SUM_OVER100 = cb.isChecked();
			}
		});
		// No click has happened yet, so this call sets the initial enabled state of the two
		// sum-over boxes from the loaded digit flags.
		toggleEnabledSumOverCheck();
		return addition_layout;
	}

	/**
	 * 足される数と足す数がどちらも一桁のときのみ<br>
	 * 「答え10以上」の選択肢が選択可能になる
	 */
	private void toggleEnabledSumOverCheck() {
		// 足される数と足す数の桁数が1桁の場合
		if (Settings.FLAG_AUGEND_1PLACE && !Settings.FLAG_AUGEND_2PLACE && Settings.FLAG_ADDEND_1PLACE
				&& !Settings.FLAG_ADDEND_2PLACE) {
			// Example: with the augend and addend both 1-digit only, each operand is at most 9, so
			// the answer is at most 18. Over-10 is offered and over-100 is disabled.
			this.sum_over10_check.setEnabled(true);
			this.sum_over100_check.setEnabled(false);
			// 足される数、足す数、いずれかの桁数が2桁の場合
		} else if (Settings.FLAG_AUGEND_2PLACE || Settings.FLAG_ADDEND_2PLACE) {
			// Example: checking the addend's 2-digit box sets FLAG_ADDEND_2PLACE, so this branch
			// disables over-10 and enables over-100. If neither branch matches, for instance when
			// an operand has no digit flag set, the enabled states are left unchanged.
			this.sum_over10_check.setEnabled(false);
			this.sum_over100_check.setEnabled(true);
		}
	}
}
