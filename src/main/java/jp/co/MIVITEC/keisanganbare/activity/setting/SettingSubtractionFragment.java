/*
 * Builds the subtraction settings screen: it inflates the layout, sets each widget from the static
 * flags in Settings, and attaches one listener per widget that writes back into those same flags.
 * Settings is the only shared state, so each listener's rule reads flags that other widgets set on
 * earlier taps. The recurring rules are these. Subtraction is never on together with 1-digit
 * minuends and 2-digit subtrahends. Each of minuend and subtrahend keeps at least one digit count.
 * One combination of digit flags forces FLAG_SUBTRACTION_DECREASE back on. Refused taps are undone
 * by resetting the widget.
 */
package jp.co.MIVITEC.keisanganbare.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
 * This screen edits the subtraction fields of Settings directly. Each listener writes a flag only
 * once the new combination passes its rule; otherwise it reverts the widget.
 */
public class SettingSubtractionFragment extends Fragment {

    /**
     * Host activity, captured in onCreateView; listeners use it later as the context for their
     * toasts and dialogs.
     */
    private Activity activity;
    /**
     * Widgets are kept as fields mainly so a listener can change a widget other than the one
     * tapped; several listeners reset subtraction_decrease_check this way.
     */
    private CheckBox subtraction_check;
    private CheckBox subtraction_decrease_check;
    private CheckBox subtraction_expression_include0_check;
    private CheckBox minuend_1digit_check;
    private CheckBox minuend_2digit_check;
    private CheckBox subtrahend_1digit_check;
    private CheckBox subtrahend_2digit_check;
    private ToggleButton minuend_easy_2digit_togglebutton;
    private ToggleButton subtrahend_easy_2digit_togglebutton;
    private CheckBox difference0_check;

    /**
     * Every widget is set from Settings before its listener is attached, so these initial
     * setChecked calls trigger no listener, not even the OnCheckedChangeListener on the toggle
     * buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_subtraction, container, false);
        activity = getActivity();

        // 各種UI取得
        subtraction_check = (CheckBox) view.findViewById(R.id.subtraction_check);
        subtraction_decrease_check = (CheckBox) view.findViewById(R.id.subtraction_decrease_check);
        subtraction_expression_include0_check = (CheckBox) view.findViewById(R.id.subtraction_expression_include0_check);
        minuend_1digit_check = (CheckBox) view.findViewById(R.id.minuend_1digit_check);
        minuend_2digit_check = (CheckBox) view.findViewById(R.id.minuend_2digit_check);
        subtrahend_1digit_check = (CheckBox) view.findViewById(R.id.subtrahend_1digit_check);
        subtrahend_2digit_check = (CheckBox) view.findViewById(R.id.subtrahend_2digit_check);
        minuend_easy_2digit_togglebutton = (ToggleButton) view.findViewById(R.id.minuend_easy_2digit_togglebutton);
        subtrahend_easy_2digit_togglebutton = (ToggleButton) view.findViewById(R.id.subtrahend_easy_2digit_togglebutton);
        difference0_check = (CheckBox) view.findViewById(R.id.difference0_check);

        //Toast
        final Toast minuendPlaceCheckAlertToast = Toast.makeText(
                activity,
                getResources().getString(R.string.minuend_digit_check_alert),
                Toast.LENGTH_LONG);
        // This toast and the one above are each built once and reused by both digit listeners of
        // their side, 1-digit and 2-digit, for the "no digit count left" warning.
        final Toast subtrahendPlaceCheckAlertToast = Toast.makeText(
                activity,
                getResources().getString(R.string.subtrahend_digit_check_alert),
                Toast.LENGTH_LONG);

        //イベントリスナー登録

        //ひき算
        subtraction_check.setChecked(Settings.FLAG_SUBTRACTION);
        // The box has already toggled when onClick runs, so isChecked gives the requested state; a
        // later setChecked to revert does not call onClick again, so reverts do not recurse.
        subtraction_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                boolean _subtractionFlag = cb.isChecked();
                // Turning subtraction on is refused while FLAG_MINUEND_1PLACE and
                // FLAG_SUBTRAHEND_2PLACE are both set, the pair the dialog resources name as a
                // negative difference; FLAG_SUBTRACTION is not written in that case.
                if (_subtractionFlag &&
                        Settings.FLAG_MINUEND_1PLACE &&
                        Settings.FLAG_SUBTRAHEND_2PLACE){
                    // show() does not block, and the close button's empty handler only lets the
                    // dialog dismiss, so the revert below runs at once rather than after the user
                    // closes it.
                    new AlertDialog.Builder(activity)
                            .setTitle(getResources().getString(R.string.negative_difference_subtraction_check_on_alert_title))
                            .setMessage(R.string.negative_difference_subtraction_check_on_alert_message)
                            .setPositiveButton(getResources().getString(R.string.appinfo_close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                    // The flag was never changed, so only the widget needs undoing.
                    cb.setChecked(false);
                }else{
                    // Unchecking is refused when FLAG_ADDITION and FLAG_KUKU are both off, so at
                    // least one of the three stays set. A check-on reaching this branch has
                    // already passed the digit rule, and this test is false for it, so it is
                    // always written.
                    if (!Settings.FLAG_ADDITION &&
                            !_subtractionFlag &&
                            !Settings.FLAG_KUKU){
                        Toast.makeText(activity,getResources().getString(R.string.no_calculation_check_alert),Toast.LENGTH_LONG).show();
                        cb.setChecked(true);
                    }else{
                        Settings.FLAG_SUBTRACTION = _subtractionFlag;
                    }
                }
            }
        });

        //繰り下がりあり
        subtraction_decrease_check.setChecked(Settings.FLAG_SUBTRACTION_DECREASE);
        // Unlike the digit boxes, this listener writes the flag first and corrects it afterwards
        // if the combination requires it.
        subtraction_decrease_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                Settings.FLAG_SUBTRACTION_DECREASE = cb.isChecked();
                // Turning the flag off is undone when minuends are 2-digit only with
                // FLAG_MINUEND_EASY_2PLACE on, subtrahends are 1-digit only and include0 is off.
                // Example: minuend 1-digit off, 2-digit on, easy on, subtrahend 1-digit on,
                // 2-digit off, include0 off; unchecking stores false, every term is true, and the
                // flag is set back to true.
                if (!Settings.FLAG_SUBTRACTION_DECREASE &&
                        !Settings.FLAG_MINUEND_1PLACE &&
                        Settings.FLAG_MINUEND_2PLACE &&
                        Settings.FLAG_MINUEND_EASY_2PLACE &&
                        Settings.FLAG_SUBTRAHEND_1PLACE &&
                        !Settings.FLAG_SUBTRAHEND_2PLACE &&
                        !Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0){
                    new AlertDialog.Builder(activity)
                            .setTitle(getResources().getString(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_title))
                            .setMessage(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_message)
                            .setPositiveButton(getResources().getString(R.string.appinfo_close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                    // Flag and widget are restored together so the screen keeps matching Settings.
                    Settings.FLAG_SUBTRACTION_DECREASE = true;
                    subtraction_decrease_check.setChecked(Settings.FLAG_SUBTRACTION_DECREASE);
                }
            }
        });

        //ひき算式に0を含める
        subtraction_expression_include0_check.setChecked(Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0);
        // The same forcing rule seen from the include0 side: unchecking include0 is always kept,
        // and if that completes the combination while FLAG_SUBTRACTION_DECREASE is off, that flag
        // is switched on instead.
        subtraction_expression_include0_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 = cb.isChecked();
                if (!Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 &&
                        !Settings.FLAG_MINUEND_1PLACE &&
                        Settings.FLAG_MINUEND_2PLACE &&
                        Settings.FLAG_MINUEND_EASY_2PLACE &&
                        Settings.FLAG_SUBTRAHEND_1PLACE &&
                        !Settings.FLAG_SUBTRAHEND_2PLACE &&
                        !Settings.FLAG_SUBTRACTION_DECREASE){
                    new AlertDialog.Builder(activity)
                            .setTitle(getResources().getString(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_title))
                            .setMessage(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_message)
                            .setPositiveButton(getResources().getString(R.string.appinfo_close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                    Settings.FLAG_SUBTRACTION_DECREASE = true;
                    // The decrease box is reached through its field because the tapped box here is
                    // a different widget; setChecked does not run that box's click listener, so
                    // its own rule is not re-evaluated.
                    subtraction_decrease_check.setChecked(Settings.FLAG_SUBTRACTION_DECREASE);
                }
            }
        });

        //差が0になる
        difference0_check.setChecked(Settings.FLAG_DIFFERENCE0);
        difference0_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                // Stored as given; no rule on this screen reads FLAG_DIFFERENCE0.
                Settings.FLAG_DIFFERENCE0 = cb.isChecked();
            }
        });

        //ひきざれる数
        minuend_1digit_check.setChecked(Settings.FLAG_MINUEND_1PLACE);
        minuend_1digit_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                boolean _minuend1digitFlag = cb.isChecked();
                // A 1-digit minuend is refused while 2-digit subtrahends are on, which mirrors the
                // test in the subtrahend 2-digit listener; the flag stays unchanged.
                if (_minuend1digitFlag &&
                        Settings.FLAG_SUBTRAHEND_2PLACE){
                    new AlertDialog.Builder(activity)
                            .setTitle(getResources().getString(R.string.negative_difference_minuend_1digit_check_on_alert_title))
                            .setMessage(R.string.negative_difference_minuend_1digit_check_on_alert_message)
                            .setPositiveButton(getResources().getString(R.string.appinfo_close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                    cb.setChecked(false);
                }else{
                    // The pending value is used here because FLAG_MINUEND_1PLACE is only updated
                    // below. This requires 2-digit minuends to stay on, so it never fires when the
                    // uncheck is about to be refused.
                    if (!_minuend1digitFlag &&
                            Settings.FLAG_MINUEND_2PLACE &&
                            Settings.FLAG_MINUEND_EASY_2PLACE &&
                            Settings.FLAG_SUBTRAHEND_1PLACE &&
                            !Settings.FLAG_SUBTRAHEND_2PLACE &&
                            !Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 &&
                            !Settings.FLAG_SUBTRACTION_DECREASE){
                        new AlertDialog.Builder(activity)
                                .setTitle(getResources().getString(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_title))
                                .setMessage(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_message)
                                .setPositiveButton(getResources().getString(R.string.appinfo_close), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }).show();
                        Settings.FLAG_SUBTRACTION_DECREASE = true;
                        subtraction_decrease_check.setChecked(Settings.FLAG_SUBTRACTION_DECREASE);
                    }
                    // Each side must keep one digit count: unchecking 1-digit while 2-digit is
                    // already off is refused and the box rechecked.
                    if (!_minuend1digitFlag &&
                            !Settings.FLAG_MINUEND_2PLACE){
                        minuendPlaceCheckAlertToast.show();
                        cb.setChecked(true);
                    }else{
                        // Reached for any accepted change, on or off; FLAG_MINUEND_1PLACE is
                        // written only here, after the decrease test has run on the pending value.
                        Settings.FLAG_MINUEND_1PLACE = _minuend1digitFlag;
                    }
                }
            }
        });

        //ひきざれる数(2桁)
        minuend_2digit_check.setChecked(Settings.FLAG_MINUEND_2PLACE);
        // Only the at-least-one rule is applied here; checking 2-digit minuends on runs neither
        // the negative-difference test nor the decrease test.
        minuend_2digit_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                boolean _minuend2digitFlag = cb.isChecked();
                // Unchecking with 1-digit minuends already off would leave no minuend digit count,
                // so the shared minuend toast is shown and the tap undone.
                if (!_minuend2digitFlag &&
                        !Settings.FLAG_MINUEND_1PLACE){
                    minuendPlaceCheckAlertToast.show();
                    cb.setChecked(true);
                }else{
                    Settings.FLAG_MINUEND_2PLACE = _minuend2digitFlag;
                }
            }
        });

        //ひく数
        subtrahend_1digit_check.setChecked(Settings.FLAG_SUBTRAHEND_1PLACE);
        subtrahend_1digit_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                boolean _subtrahend1digitFlag = cb.isChecked();
                // Same rule for subtrahends: unchecking 1-digit while 2-digit is off is refused
                // with the shared subtrahend toast.
                if (!_subtrahend1digitFlag &&
                        !Settings.FLAG_SUBTRAHEND_2PLACE){
                    subtrahendPlaceCheckAlertToast.show();
                    cb.setChecked(true);
                }else{
                    Settings.FLAG_SUBTRAHEND_1PLACE = _subtrahend1digitFlag;
                }
            }
        });

        //ひく数(2桁)
        subtrahend_2digit_check.setChecked(Settings.FLAG_SUBTRAHEND_2PLACE);
        subtrahend_2digit_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                boolean _subtrahend2digitFlag = cb.isChecked();
                // Mirror of the minuend 1-digit rule: 2-digit subtrahends are refused while
                // 1-digit minuends are on, and the flag is left as it was.
                if (_subtrahend2digitFlag &&
                        Settings.FLAG_MINUEND_1PLACE){
                    new AlertDialog.Builder(activity)
                            .setTitle(getResources().getString(R.string.negative_difference_subtrahend_2digit_check_on_alert_title))
                            .setMessage(R.string.negative_difference_subtrahend_2digit_check_on_alert_message)
                            .setPositiveButton(getResources().getString(R.string.appinfo_close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                    cb.setChecked(false);
                }else{
                    // As in the minuend listener, this requires FLAG_SUBTRAHEND_1PLACE to be on,
                    // so decrease is forced only when the uncheck below will actually be kept.
                    if (!_subtrahend2digitFlag &&
                            !Settings.FLAG_MINUEND_1PLACE &&
                            Settings.FLAG_MINUEND_2PLACE &&
                            Settings.FLAG_MINUEND_EASY_2PLACE &&
                            Settings.FLAG_SUBTRAHEND_1PLACE &&
                            !Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 &&
                            !Settings.FLAG_SUBTRACTION_DECREASE){
                        new AlertDialog.Builder(activity)
                                .setTitle(getResources().getString(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_title))
                                .setMessage(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_message)
                                .setPositiveButton(getResources().getString(R.string.appinfo_close), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }).show();
                        Settings.FLAG_SUBTRACTION_DECREASE = true;
                        subtraction_decrease_check.setChecked(Settings.FLAG_SUBTRACTION_DECREASE);
                    }
                    // Refused when 1-digit subtrahends are off; the decrease test above requires
                    // FLAG_SUBTRAHEND_1PLACE, so it cannot have fired on a tap refused here.
                    if (!_subtrahend2digitFlag &&
                            !Settings.FLAG_SUBTRAHEND_1PLACE){
                        subtrahendPlaceCheckAlertToast.show();
                        cb.setChecked(true);
                    }else{
                        // Both check-on and an accepted uncheck land here; the decrease forcing
                        // above has already run against the pending value.
                        Settings.FLAG_SUBTRAHEND_2PLACE = _subtrahend2digitFlag;
                    }
                }
            }
        });

        //ひきざれる数(2桁)難易度
        minuend_easy_2digit_togglebutton.setChecked(Settings.FLAG_MINUEND_EASY_2PLACE);
        // This toggle uses OnCheckedChangeListener, which fires on any checked-state change, not
        // only taps; nothing in this file calls setChecked on it after registration, so here it
        // fires only on user changes.
        minuend_easy_2digit_togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                Settings.FLAG_MINUEND_EASY_2PLACE = flag;
                // Only switching easy on can complete the forcing combination, so no test runs
                // when it goes off. Example: minuends 2-digit only, subtrahends 1-digit only,
                // include0 and decrease both off; turning easy on stores true, then forces
                // FLAG_SUBTRACTION_DECREASE to true and checks its box.
                if (flag &&
                        !Settings.FLAG_MINUEND_1PLACE &&
                        Settings.FLAG_MINUEND_2PLACE &&
                        Settings.FLAG_SUBTRAHEND_1PLACE &&
                        !Settings.FLAG_SUBTRAHEND_2PLACE &&
                        !Settings.FLAG_SUBTRACTION_EXPRESSION_INCLUDE0 &&
                        !Settings.FLAG_SUBTRACTION_DECREASE){
                    new AlertDialog.Builder(activity)
                            .setTitle(getResources().getString(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_title))
                            .setMessage(R.string.subtraction_decrease_check_force_on_by_minuend2digit_subtrahend1digit_message)
                            .setPositiveButton(getResources().getString(R.string.appinfo_close), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).show();
                    Settings.FLAG_SUBTRACTION_DECREASE = true;
                    subtraction_decrease_check.setChecked(Settings.FLAG_SUBTRACTION_DECREASE);
                }
            }
        });

        //ひく数(2桁)難易度
        subtrahend_easy_2digit_togglebutton.setChecked(Settings.FLAG_SUBTRAHEND_EASY_2PLACE);
        // Stored as given; no rule on this screen reads FLAG_SUBTRAHEND_EASY_2PLACE.
        subtrahend_easy_2digit_togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                Settings.FLAG_SUBTRAHEND_EASY_2PLACE = flag;
            }
        });

        // Each listener writes to Settings as soon as a change is accepted.
        return view;
    }
}
