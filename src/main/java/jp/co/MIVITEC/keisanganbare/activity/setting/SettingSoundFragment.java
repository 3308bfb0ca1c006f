/*
 * Builds the sound tab. A seek bar reads and sets the device media volume directly through
 * AudioManager, and checkboxes are bound to the shared Settings flags for the spoken expression,
 * the on-screen expression and the result sound. A volume change takes effect immediately and is
 * not stored in Settings, while each checkbox flag is written as the user taps.
 */
package jp.co.MIVITEC.keisanganbare.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Toast;

import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.setting.Settings;

/**
 * 設定項目 効果音のFragmentクラス
 * 
 * 
 */
public class SettingSoundFragment extends Fragment {

	/** システムオーディオの識別子 */
	private AudioManager audioManager;

	/** スピーカーボリューム調整用 */
	private SeekBar volume_seek_bar;

	/** 読み上げ音声出力オプション */
	private CheckBox expression_voice_on_check;

	/** 読み上げ式表示の有効/無効を設定する */
	private CheckBox expression_display_check;

	/** 結果音の有効/無効を設定する */
	private CheckBox result_sound_on_check;

	/**
	 * Host activity from getActivity(), used as the Context for the audio service lookup and for
	 * the toasts.
	 */
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View sound_layout = inflater.inflate(R.layout.setting_sound, container, false);
		activity = getActivity();
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		volume_seek_bar = (SeekBar) sound_layout.findViewById(R.id.volume_seek_bar);
		expression_voice_on_check = (CheckBox) sound_layout.findViewById(R.id.expression_voice_on_check);
		expression_display_check = (CheckBox) sound_layout.findViewById(R.id.expression_display_check);
		result_sound_on_check = (CheckBox) sound_layout.findViewById(R.id.result_sound_on_check);
		// システム音量調整用
		volume_seek_bar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The progress is set before the listener is attached, so the initial position does not
		// call setStreamVolume.
		volume_seek_bar.setProgress(volume);
		volume_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so any progress change sets the volume. Flag 0 changes it
				// without showing the system volume panel or playing a feedback sound.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});
		expression_voice_on_check.setChecked(Settings.FLAG_EXPRESSION_VOICE_ON);
		expression_voice_on_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				boolean _expressionVoiceOnFlag = cb.isChecked();
				// The voice and the on-screen expression cannot both be off. Unchecking one while
				// the other's flag is false shows the toast, re-checks the box and leaves its flag
				// unchanged.
				if (!Settings.FLAG_EXPRESSION_DISPLAY && !_expressionVoiceOnFlag) {
					Toast.makeText(activity, R.string.novoice_noexpression_alert_toast, Toast.LENGTH_LONG).show();
					cb.setChecked(true);
				} else {
					Settings.FLAG_EXPRESSION_VOICE_ON = _expressionVoiceOnFlag;
				}
			}
		});
		expression_display_check.setChecked(Settings.FLAG_EXPRESSION_DISPLAY);
		expression_display_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				boolean _expressionDisplayFlag = cb.isChecked();
				// This mirrors the voice check, tested against FLAG_EXPRESSION_VOICE_ON.
				if ((!Settings.FLAG_EXPRESSION_VOICE_ON && !_expressionDisplayFlag)) {
					Toast.makeText(activity, R.string.novoice_noexpression_alert_toast, Toast.LENGTH_LONG).show();
					cb.setChecked(true);
				} else {
					Settings.FLAG_EXPRESSION_DISPLAY = _expressionDisplayFlag;
				}
			}
		});
		result_sound_on_check.setChecked(Settings.FLAG_RESULT_SOUND_ON);
		result_sound_on_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Settings.FLAG_RESULT_SOUND_ON = cb.isChecked();
			}
		});
		return sound_layout;
	}
}
