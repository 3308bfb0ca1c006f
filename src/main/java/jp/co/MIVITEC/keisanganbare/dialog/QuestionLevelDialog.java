/*
 * Maps a choice among four radio buttons onto the static question-type flags in Settings.
 * Settings.QUESTION_LEVEL stores the checked button's view id itself, not a level number. It is
 * used to preselect the group and is overwritten on every change. Saving goes through
 * SharedPreferencesUtil into the private "settingPrefs" file.
 */
package jp.co.MIVITEC.keisanganbare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.setting.Settings;
import jp.co.MIVITEC.keisanganbare.setting.SharedPreferencesUtil;

/**
 * Choosing a level rewrites the question flags in Settings at once; the OK button only persists
 * them, and only after a selection.
 */
public class QuestionLevelDialog extends Dialog {
	/**
	 * Raised by every selection, including a return to the starting level or an id handled by the
	 * default case. It is cleared after a write.
	 */
	private boolean changeFlag = false;
	private Button okButton;

	public QuestionLevelDialog(final Context context) {
		super(context, R.style.Theme_CustomDialog);
		
		setContentView(R.layout.dialog_question_level);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.questionlevel_dialog_radiogroup);
		// 問題レベルの設定を読み込んで選択状態にして表示
		radioGroup.check(Settings.QUESTION_LEVEL);
		// The stored level is checked before this listener is attached, so the initial selection
		// neither rewrites flags nor raises changeFlag.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is a view id in this dialog. For example, picking the second button
				// stores R.id.questionlevel_level2 and runs that case.
				RadioButton checkedRadioButton = (RadioButton) findViewById(checkedId);
				// 選択したものを変数に記憶
				Settings.QUESTION_LEVEL = checkedRadioButton.getId();
				
				//選択したボタンのidごとにswitch ~ case文で各種設定を行う
				switch (Settings.QUESTION_LEVEL) {
					// Level 1 turns addition and subtraction on and turns off
					// FLAG_ADDITION_INCREASE, FLAG_SUBTRACTION_DECREASE and every full two-digit
					// operand flag. It turns on the one-digit, easy two-digit and zero-related
					// flags, and turns off both sum-range flags and FLAG_KUKU.
					case R.id.questionlevel_level1:
						// 足し算がon
						Settings.FLAG_ADDITION = true;

						// くり上がり
						Settings.FLAG_ADDITION_INCREASE = false;

						// 0を含む式
						Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0 = true;

						// 1桁
						Settings.FLAG_AUGEND_1PLACE = true; // ＋

						// 2桁
						Settings.FLAG_AUGEND_2PLACE = false; // ＋

						// 1桁
						Settings.FLAG_ADDEND_1PLACE = true; // ＝

						// 2桁
						Settings.FLAG_ADDEND_2PLACE = false; // ＝

						// 2桁（単純問題）
						Settings.FLAG_AUGEND_EASY_2PLACE = true; // ＋

						// 2桁（単純問題）
						Settings.FLAG_ADDEND_EASY_2PLACE = true; // ＝

						// ０
						Settings.FLAG_SUM0 = true; // ＝

						// 10台
						Settings.FLAG_SUM_OVER10 = false; // ＝

						//100以上
						Settings.FLAG_SUM_OVER100 = false; // ＝

						// 引き算がon
						Settings.FLAG_SUBTRACTION = true;
						
						// くり下がり
						Settings.FLAG_SUBTRACTION_DECREASE = false;

						// ０を含む式
						Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 = true;

						// 1桁
						Settings.FLAG_MINUEND_1PLACE = true; // －

						// 2桁
						Settings.FLAG_MINUEND_2PLACE = false; // －

						// 1桁
						Settings.FLAG_SUBTRAHEND_1PLACE = true; // ＝

						// 2桁
						Settings.FLAG_SUBTRAHEND_2PLACE = false; // ＝

						// 2桁（単純問題）
						Settings.FLAG_MINUEND_EASY_2PLACE = true; // －

						// 2桁（単純問題）
						Settings.FLAG_SUBTRAHEND_EASY_2PLACE = true; // ＝

						// ０
						Settings.FLAG_DIFFERENCE0 = true; // ＝

						// かけ算
						Settings.FLAG_KUKU = false;
						break;
					// Level 2 differs from level 1 only in turning on FLAG_AUGEND_2PLACE,
					// FLAG_MINUEND_2PLACE and FLAG_SUM_OVER10, and turning off
					// FLAG_MINUEND_EASY_2PLACE.
					case R.id.questionlevel_level2:
						// 足し算がon
						Settings.FLAG_ADDITION = true;

						// くり上がり
						Settings.FLAG_ADDITION_INCREASE = false;

						// 0を含む式
						Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0 = true;

						// 1桁
						Settings.FLAG_AUGEND_1PLACE = true; // ＋

						// 2桁
						Settings.FLAG_AUGEND_2PLACE = true; // ＋

						// 1桁
						Settings.FLAG_ADDEND_1PLACE = true; // ＝

						// 2桁
						Settings.FLAG_ADDEND_2PLACE = false; // ＝

						// 2桁（単純問題）
						Settings.FLAG_AUGEND_EASY_2PLACE = true; // ＋

						// 2桁（単純問題）
						Settings.FLAG_ADDEND_EASY_2PLACE = true; // ＝

						// ０
						Settings.FLAG_SUM0 = true; // ＝

						// 10台
						Settings.FLAG_SUM_OVER10 = true; // ＝

						//100以上
						Settings.FLAG_SUM_OVER100 = false; // ＝

						// 引き算がon
						Settings.FLAG_SUBTRACTION = true;
						
						// くり下がり
						Settings.FLAG_SUBTRACTION_DECREASE = false;

						// ０を含む式
						Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 = true;

						// 1桁
						Settings.FLAG_MINUEND_1PLACE = true; // －

						// 2桁
						Settings.FLAG_MINUEND_2PLACE = true; // －

						// 1桁
						Settings.FLAG_SUBTRAHEND_1PLACE = true; // ＝

						// 2桁
						Settings.FLAG_SUBTRAHEND_2PLACE = false; // ＝

						// 2桁（単純問題）
						Settings.FLAG_MINUEND_EASY_2PLACE = false; // ー

						// 2桁（単純問題）
						Settings.FLAG_SUBTRAHEND_EASY_2PLACE = true; // ＝

						// ０
						Settings.FLAG_DIFFERENCE0 = true; // ＝

						// かけ算
						Settings.FLAG_KUKU = false;
						break;
					// Level 3 builds on level 2 by turning on FLAG_ADDITION_INCREASE,
					// FLAG_SUBTRACTION_DECREASE, FLAG_ADDEND_2PLACE and FLAG_SUBTRAHEND_2PLACE. It
					// turns off FLAG_AUGEND_EASY_2PLACE, FLAG_ADDEND_EASY_2PLACE and
					// FLAG_SUBTRAHEND_EASY_2PLACE.
					case R.id.questionlevel_level3:
						// 足し算がon
						Settings.FLAG_ADDITION = true;

						// くり上がり
						Settings.FLAG_ADDITION_INCREASE = true;

						// 0を含む式
						Settings.FLAG_ADDITION_EXPRESSION_INCLUDE0 = true;

						// 1桁
						Settings.FLAG_AUGEND_1PLACE = true; // ＋

						// 2桁
						Settings.FLAG_AUGEND_2PLACE = true; // ＋

						// 1桁
						Settings.FLAG_ADDEND_1PLACE = true; // ＝

						// 2桁
						Settings.FLAG_ADDEND_2PLACE = true; // ＝

						// 2桁（単純問題）
						Settings.FLAG_AUGEND_EASY_2PLACE = false; // ＋

						// 2桁（単純問題）
						Settings.FLAG_ADDEND_EASY_2PLACE = false; // ＝

						// ０
						Settings.FLAG_SUM0 = true; // ＝

						// 10台
						Settings.FLAG_SUM_OVER10 = true; // ＝

						//100以上
						Settings.FLAG_SUM_OVER100 = false; // ＝

						// 引き算がon
						Settings.FLAG_SUBTRACTION = true;
						
						// くり下がり
						Settings.FLAG_SUBTRACTION_DECREASE = true;

						// ０を含む式
						Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 = true;

						// 1桁
						Settings.FLAG_MINUEND_1PLACE = true; // －

						// 2桁
						Settings.FLAG_MINUEND_2PLACE = true; // －

						// 1桁
						Settings.FLAG_SUBTRAHEND_1PLACE = true; // ＝

						// 2桁
						Settings.FLAG_SUBTRAHEND_2PLACE = true; // ＝

						// 2桁（単純問題）
						Settings.FLAG_MINUEND_EASY_2PLACE = false; // ー

						// 2桁（単純問題）
						Settings.FLAG_SUBTRAHEND_EASY_2PLACE = false; // ＝

						// ０
						Settings.FLAG_DIFFERENCE0 = true; // ＝

						// 九九
						Settings.FLAG_KUKU = false;
						break;
					// Level 4 sets only the three operation switches. Every operand and result
					// flag keeps whatever value the previous selection or the loaded settings left
					// it.
					case R.id.questionlevel_level4:
						// かけ算がon
						Settings.FLAG_KUKU = true;

						// 足し算がoff
						Settings.FLAG_ADDITION = false;

						// 引き算がoff
						Settings.FLAG_SUBTRACTION = false;

						break;
					// An unmatched id leaves every flag as it was, but the id is still stored and
					// changeFlag is still raised below.
					default:
						// デフォルト設定（No Operation）
						break;
				}

				// 変更フラグを立てる
				changeFlag = true;
			}
		});
		
		//OKボタンを押すことで設定変更が保存される
		//変更があった場合のみ保存
		okButton = (Button) findViewById(R.id.questionlevel_dialog_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a selection since opening or the last save, this skips the write
				// entirely.
				if (changeFlag) {
					SharedPreferences settingPrefs = context.getSharedPreferences(
							"settingPrefs", Context.MODE_PRIVATE);
					// Persists the static Settings fields, which the listener has already
					// rewritten, so the saved values are exactly those of the last selection.
					SharedPreferencesUtil.writeSettingPrefs(settingPrefs);
					// 変更フラグを戻す
					changeFlag = false;
				}
				// Runs in both branches, so OK always closes the dialog.
				dismiss();
			}
		});
	}
}
