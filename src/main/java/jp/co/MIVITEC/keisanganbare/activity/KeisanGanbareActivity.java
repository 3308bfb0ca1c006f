/*
 * Runs the main arithmetic drill screen. It builds a navigation drawer and a digit keypad, and
 * asks QuestionMaker for a question whenever one is needed. Questions are read aloud either as
 * Japanese voice clips played in turn on a background thread or as an English sentence spoken
 * through TextToSpeech when the device locale is not Japanese. OK parses the typed digits and
 * judge shows a result dialog. A correct answer puts a random unheld badge into the shared
 * BadgeArray slots, a wrong one takes back the last held badge, and both start
 * BadgeSharedPreferencesWriterService. Resuming, passing, closing the result dialog or dismissing
 * the level dialog all lead to executeQuestion, which replaces the question and releases any
 * result sound.
 */
package jp.co.MIVITEC.keisanganbare.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jp.co.MIVITEC.keisanganbare.R;
import jp.co.MIVITEC.keisanganbare.activity.base.BaseActivity;
import jp.co.MIVITEC.keisanganbare.dialog.AboutOkanenokeisanDialog;
import jp.co.MIVITEC.keisanganbare.dialog.AboutTokeinokeisanDialog;
import jp.co.MIVITEC.keisanganbare.dialog.AppinfoDialog;
import jp.co.MIVITEC.keisanganbare.dialog.QuestionLevelDialog;
import jp.co.MIVITEC.keisanganbare.logic.Question;
import jp.co.MIVITEC.keisanganbare.logic.QuestionMaker;
import jp.co.MIVITEC.keisanganbare.navi.CustomNaviListAdapter;
import jp.co.MIVITEC.keisanganbare.navi.NaviItem;
import jp.co.MIVITEC.keisanganbare.service.BadgeSharedPreferencesWriterService;
import jp.co.MIVITEC.keisanganbare.setting.EnglishExpression;
import jp.co.MIVITEC.keisanganbare.setting.Settings;
import jp.co.MIVITEC.keisanganbare.setting.BadgeArray;
import jp.co.MIVITEC.keisanganbare.setting.SharedPreferencesUtil;

import net.goui.util.MTRandom;

/**
 * メイン画面
 */
public class KeisanGanbareActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnDismissListener, TextToSpeech.OnInitListener {

	/** 答え入力テキスト */
	private EditText answer_txt;

	/** 問題式 */
	private TextView expression_txt;

	/** OK ボタン */
	private Button ok_btn;

	/** 問題式読み上げボタン */
	private ImageView speak_expression_btn;

	/** 問題式読み上げボタンアニメーション */
	AnimationDrawable speakExpressionAnim;

	/** ERASE ボタン */
	private Button erase_btn;

	/** PASS ボタン */
	private Button pass_btn;

	/** 数字ボタン(0-9) */
	private Button[] digit_btns;

	/** 数字ボタンのリソースID(0-9) */
	private int[] digit_btn_ids;

	/** バッジ一覧画面へ遷移ボタン */
	private Button go_badge_list_btn;

	/** 問題レベル選択(簡単な計算)ダイアログ */
	private Dialog questionLevelDialog;
	/** アプリ情報(本アプリの開発元情報)ダイアログ */
	private Dialog appinfoDialog;
	/** 「時計の計算」のダイアログ */
	private Dialog aboutTokeinokeisanDialog;
	/** 「お金の計算」のダイアログ */
	private Dialog aboutOkanenokeisanDialog;

	/** 正解・不正解のサウンド */
	private MediaPlayer judgeSound;

	/** 端末の言語設定が日本語かどうか */
	private boolean japanese;

	// 「英語読み上げ」関係

	/** 端末のデフォルトロケール */
	private Locale defaultLocale;

	/** 利用する TTS クラスのインスタンスを保持 */
	private TextToSpeech tts;

	/** 端末のバイブレータ操作オブジェクト. */
	private Vibrator vibrator;

	/**
	 * 問題
	 */
	private Question question;

	/** Random オブジェクト (獲得バッジの抽選で使う) */
	Random random;

	/** QuestionMaker オブジェクト (問題を作って返してくれる) */
	private QuestionMaker questionMaker;

	boolean repeat;

	/**
	 * コンストラクタ
	 */
	public KeisanGanbareActivity() {
		// MTRandom is used only by earnBadge, to draw badge indexes.
		random = new MTRandom();
		questionMaker = QuestionMaker.create();
		// The locale is captured once here, and onCreate derives japanese from it, which picks
		// clips or TTS for the activity's lifetime.
		defaultLocale = Locale.getDefault();
		repeat = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ソフトキーボードを常に隠す
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_main);

		initNaviDrawerCreate();

		answer_txt = (EditText) findViewById(R.id.answer_txt);
		answer_txt.setRawInputType(InputType.TYPE_NULL);	// EditTextのソフトキーボードを非表示にする
		expression_txt = (TextView) findViewById(R.id.expression_txt);

		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);

		speak_expression_btn = (ImageView) findViewById(R.id.speak_expression_btn);
		speak_expression_btn.setOnClickListener(this);
		// The background is set to the animation resource so that getBackground can be cast to
		// AnimationDrawable on the next line.
		speak_expression_btn.setBackgroundResource(R.anim.speak_expression);
		speakExpressionAnim = (AnimationDrawable) speak_expression_btn.getBackground();

		erase_btn = (Button) findViewById(R.id.erase_btn);
		erase_btn.setOnClickListener(this);
		pass_btn = (Button) findViewById(R.id.pass_btn);
		pass_btn.setOnClickListener(this);

		// 数字ボタンのイベントリスナ設定
		digit_btn_ids = new int[] {
				R.id.digit_btn_1, R.id.digit_btn_2, R.id.digit_btn_3, R.id.digit_btn_4,
				R.id.digit_btn_5, R.id.digit_btn_6, R.id.digit_btn_7, R.id.digit_btn_8,
				R.id.digit_btn_9, R.id.digit_btn_0 };
		// digit_btns follows the order of digit_btn_ids, so digit_btns[9] holds the 0 button.
		digit_btns = new Button[digit_btn_ids.length];

		int i = 0;
		for (int id : digit_btn_ids) {
			digit_btns[i] = (Button) findViewById(id);
			digit_btns[i++].setOnClickListener(this);
		}

		go_badge_list_btn = (Button) findViewById(R.id.go_badge_list_btn);
		go_badge_list_btn.setOnClickListener(this);

		// 問題レベル選択ダイアログ表示(ボタン)生成
		questionLevelDialog = new QuestionLevelDialog(this);
		// 問題レベル選択ダイアログ dimiss時にリスナを通知する
		questionLevelDialog.setOnDismissListener(this);

		// アプリ情報(本アプリの開発元情報)ダイアログ
		appinfoDialog = new AppinfoDialog(this);
		// 「時計の計算」のダイアログ
		aboutTokeinokeisanDialog = new AboutTokeinokeisanDialog(this);
		// 「お金の計算」のダイアログ
		aboutOkanenokeisanDialog = new AboutOkanenokeisanDialog(this);
		// バイブレータ
		vibrator = (Vibrator) super.getSystemService(Context.VIBRATOR_SERVICE);

		// japanese is true for Locale.JAPAN or any locale whose language is "ja" (for example "ja"
		// with no country); en_US gives false; if defaultLocale is null it stays false.
		if (defaultLocale != null) {
			japanese = Locale.JAPAN.equals(defaultLocale);
			japanese = japanese ? japanese : defaultLocale.getLanguage().equals("ja");
			Log.v(this.getClass().getName(),
					"端末の言語設定が日本語" + (japanese ? "" : "＊以外＊"));
		}
	}

	/**
	 * ナビゲーションドロワ生成
	 */
	private void initNaviDrawerCreate() {
		// ナビゲーションドロワ本体のレイアウトオブジェクトを取得。
		naviDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// リソースからリストビューのオブジェクトを取得。
		naviDrawerList = (ListView) findViewById(R.id.left_drawer);

		// ナビゲーションドロワの項目リストを作成。
		List<NaviItem> naviList = new ArrayList<NaviItem>();
		NaviItem item0 = new NaviItem(BitmapFactory.decodeResource(rs, android.R.drawable.ic_menu_edit),
							rs.getString(R.string.questionlevel_menu_label));
		NaviItem item1 = new NaviItem(BitmapFactory.decodeResource(rs, android.R.drawable.ic_menu_preferences),
							rs.getString(R.string.setting_menu_label));
		NaviItem item2 = new NaviItem(BitmapFactory.decodeResource(rs, android.R.drawable.ic_menu_info_details),
							rs.getString(R.string.appinfo_menu_label));
		NaviItem item3 = new NaviItem(BitmapFactory.decodeResource(rs, R.drawable.tokeinokeisan),
							rs.getString(R.string.tokeinokeisan_menu_label));
		NaviItem item4 = new NaviItem(BitmapFactory.decodeResource(rs, R.drawable.okanenokeisan),
							rs.getString(R.string.okanenokeisan_menu_label));
		// The order of adding must match the positions handled in onItemClick: 0 level dialog, 1
		// settings, 2 app info, 3 clock dialog, 4 money dialog.
		naviList.add(item0);
		naviList.add(item1);
		naviList.add(item2);
		naviList.add(item3);
		naviList.add(item4);

		// リストビューとアダプターを関連付け。
		CustomNaviListAdapter customAdapater = new CustomNaviListAdapter(this, R.layout.navi_list, naviList);
		naviDrawerList.setAdapter(customAdapater);

		// DrawerLayoutのシャドウを設定。
		naviDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// リストビューのアイテムがクリックされた時のリスナーを設定。
		naviDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the index in naviList; whatever is chosen, including an unknown
				// position, the drawer is closed afterwards.
				switch (position) {
				case 0: // 「問題レベル選択」が選ばれた場合
					// 問題レベル選択ダイアログを表示
					questionLevelDialog.show();
					break;
				case 1: // 「設定」が選ばれた場合
					// 設定画面をインテントで呼び出し
					Intent intentToSettingTabActivity = new Intent(
								KeisanGanbareActivity.this.getApplicationContext(),
								SettingActivity.class);
					KeisanGanbareActivity.this.startActivity(intentToSettingTabActivity);
					break;
				case 2: // 「アプリ情報」が選ばれた場合
					// アプリ情報ダイアログを表示
					appinfoDialog.show();
					break;
				case 3: // 「時計の計算」について
					aboutTokeinokeisanDialog.show();
					break;
				case 4: // 「お金の計算」について
					aboutOkanenokeisanDialog.show();
		    		break;
		    	default:
		    		break;
				}
				// ナビゲーションドロワ閉じる
				naviDrawerLayout.closeDrawer(Gravity.START);
			}
		});

		// DrawerToggleを生成。
		actionBarDrawerToggle = new ActionBarDrawerToggle(
								this, // アクティビティ
								naviDrawerLayout, // DrawerLayout
								R.string.drawer_open, // drawerを開くイベント発生時の説明文字列
								R.string.drawer_close // drawerを閉じるイベント発生時の説明文字列
								) {
			// These overrides do not call super, so of the four callbacks only onDrawerSlide
			// passes its event on to the toggle.
			public void onDrawerClosed(View view) {
			}

			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		};

		// DraweLayoutにDrawerToggleを設定。
		naviDrawerLayout.setDrawerListener(actionBarDrawerToggle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new question is made on every resume, so returning from SettingActivity or
		// BadgeActivity applies the current settings at once.
		executeQuestion();
		// Visibility is set only here; executeQuestion changes just the text, and INVISIBLE keeps
		// the layout space.
		if (Settings.FLAG_EXPRESSION_DISPLAY) {
			expression_txt.setText(question.expression);
			// 問題式を表示
			expression_txt.setVisibility(View.VISIBLE);
		} else {
			expression_txt.setText("");
			// 問題式を非表示(領域は残す)
			expression_txt.setVisibility(View.INVISIBLE);
		}

		// A TextToSpeech is created on every resume and shut down in onPause; its language is set
		// later, in onInit.
		if (!japanese) {
			// TTSを利用するためのクラスのインスタンス
			tts = new TextToSpeech(this, this);

			// 現在の SharedPreferences から Speech Prefs を読む.
			EnglishExpression.readTTSPrefs(getApplicationContext());

			if (tts != null) {
				// Speech Rate を設定
				tts.setSpeechRate(EnglishExpression.TTS_SPEECH_RATE);
				// Pitch を設定
				tts.setPitch(EnglishExpression.TTS_PITCH_HIGH_TLOW);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// 現在の設定情報(SharedPreferences)を取得
		SharedPreferences settingPrefs = getSharedPreferences(
				"settingPrefs", MODE_PRIVATE);

		// The current Settings values are written to "settingPrefs" on every pause.
		SharedPreferencesUtil.writeSettingPrefs(settingPrefs);

		if (!japanese) {
			// SharedPreferences に Speech Prefs を書き込む。
			EnglishExpression.writeTTSPrefs(getApplicationContext());

			// Pairs with the instance created in onResume, so each resume/pause cycle owns one
			// engine.
			if (tts != null) {
				// TTS を shutdown する
				tts.shutdown();
			}
		}

	}

	public void onClick(View view) {
		int clickedViewId = view.getId();
		switch (clickedViewId) {
		case R.id.ok_btn:
			// バイブレータを30ms振動させる.
			vibrator.vibrate(30);
			String answerStr = answer_txt.getText().toString();
			// Integer.MIN_VALUE is the value judged when parsing fails: "" (no digits pressed) or
			// a number beyond int range; "12" gives 12.
			int answer = Integer.MIN_VALUE;

			try {
				answer = Integer.parseInt(answerStr);
			} catch (NumberFormatException nfe) {
				answer = Integer.MIN_VALUE;
			}
			judge(answer);
			break;
		case R.id.speak_expression_btn:
			// バイブレータを30ms振動させる.
			vibrator.vibrate(30);
			Log.v(this.getClass().getName(), "speakExpressionAnim 開始");
			// Stopping first makes a tap during a running animation restart it from its first
			// frame.
			if (speakExpressionAnim.isRunning()) {
				speakExpressionAnim.stop();
			}
			speakExpressionAnim.start();
			speechExpression();
			break;
		case R.id.erase_btn:
			// バイブレータを30ms振動させる.
			vibrator.vibrate(30);
			answer_txt.setText("");
			break;
		case R.id.pass_btn:
			// バイブレータを30ms振動させる.
			vibrator.vibrate(30);
			answer_txt.setText("");
			// Pass discards the question without calling judge, so no badge is won or lost.
			executeQuestion();
			break;
		case R.id.go_badge_list_btn:
			// バイブレータを30ms振動させる.
			vibrator.vibrate(30);
			Intent intent = new Intent(getApplicationContext(), BadgeActivity.class);
			startActivity(intent);
			break;
		default:
			// All digit buttons fall to this branch; the loop checks that the id is one of them
			// before appending.
			for (int digitBtnId : digit_btn_ids) {
				if (clickedViewId == digitBtnId) {
					// バイブレータを30ms振動させる.
					vibrator.vibrate(30);
					Button pushDigitBtn = (Button) findViewById(view.getId());
					// The label is parsed and re-formatted, so label "7" appends "7"; a
					// non-numeric label would throw NumberFormatException.
					answer_txt.append(Integer.toString(Integer.parseInt((String)pushDigitBtn.getText())));
					break;
				}
			}
			break;
		}

	}

	/**
	 * Called by the TextToSpeech made in onResume once the engine is ready.
	 */
	public void onInit(int status) {
		Log.v(this.getClass().getName(), "onInit");
		if (status == TextToSpeech.SUCCESS) {
			Log.v(this.getClass().getName(), "(status == TextToSpeech.SUCCESS) = " + (status == TextToSpeech.SUCCESS));
			Locale locale = Locale.getDefault();
			// The language is applied only when the default locale is reported as LANG_AVAILABLE
			// or better; otherwise the engine keeps its own language.
			if (tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
				tts.setLanguage(locale);
				Log.v(this.getClass().getName(), "SetLocale成功!!!");
			} else {
				Log.v(this.getClass().getName(), "Error SetLocale");
			}
		} else {
			Log.v(this.getClass().getName(), "Error Init");
		}
	}

	/**
	 * 問題式を読み上げる
	 */
	private void speechExpression() {
		if (japanese) {
			// Each clip in expressionVoiceResIdArray plays for a fixed one second, then is stopped
			// and released before the next; the sleep runs off the UI thread so the screen stays
			// responsive.
			new Thread(new Runnable() {
				public void run() {
					MediaPlayer[] mps = new MediaPlayer[question.expressionVoiceResIdArray.length];
					int i = 0;
					for (int expressionVoiceResId : question.expressionVoiceResIdArray) {
						mps[i] = MediaPlayer.create(getApplicationContext(), expressionVoiceResId);
						mps[i].start();
						try {
							// 日本語のサウンドを1秒待つ
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						mps[i].stop();
						mps[i].release();
						mps[i] = null;
						i++;
					}
				}
			}).start();
		} else {
			StringBuilder sb = new StringBuilder();
			// Values 0 to 20 index ZERO_TO_TWENTY directly; larger ones split into TYs[x/10] plus
			// the ones digit, so 47 gives TYs[4] then ZERO_TO_TWENTY[7], and 30 gives only TYs[3].
			// x must be non-negative and x/10 within TYs.
			if (question.x <= 20) {
				// 20以下はそのまま読む
				sb.append(EnglishExpression.ZERO_TO_TWENTY[question.x]);
			} else {
				// 十の位
				sb.append(EnglishExpression.TYs[question.x/10]);
				// 一の位 (0 は読まない: 30 は "thirty")
				if (question.x%10 != 0) {
					sb.append(" ").append(EnglishExpression.ZERO_TO_TWENTY[question.x%10]);
				}
			}
			sb.append(" ");
			// KUKU falls through to MULTIPLICATION, so both are read as "multiplied".
			switch (question.operator) {
				case ADDITION:
					sb.append("plus");
					break;
				case SUBTRACTION:
					sb.append("subtraction");
					break;
				case KUKU:
				case MULTIPLICATION:
					sb.append("multiplied");
					break;
				case DIVISION:
					sb.append("divided");
					break;
				default:
					break;
			}
			sb.append(" ");
			if (question.y <= 20) {
				// 20以下はそのまま読む
				sb.append(EnglishExpression.ZERO_TO_TWENTY[question.y]);
			} else {
				// 十の位
				sb.append(EnglishExpression.TYs[question.y/10]);
				// 一の位 (0 は読まない: 30 は "thirty")
				if (question.y%10 != 0) {
					sb.append(" ").append(EnglishExpression.ZERO_TO_TWENTY[question.y%10]);
				}
			}
			// For x=47, ADDITION, y=3 the sentence is TYs[4] + " " + ZERO_TO_TWENTY[7] + " plus "
			// + ZERO_TO_TWENTY[3] + " equals".
			sb.append(" equals");
			final String express = sb.toString();
			Log.v("English TTS", express);

			if (tts != null && express.length() > 0) {
				// Stopping plus QUEUE_FLUSH drops both the current and any queued utterance, so
				// repeated taps restart the sentence.
				if (tts.isSpeaking()) {
					tts.stop();
				}
				// The four-argument speak exists from API 21; older devices use the three-argument
				// form.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					tts.speak(express, TextToSpeech.QUEUE_FLUSH, null, null);
				} else {
					tts.speak(express, TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		}
	}

	// オプションメニュー関連

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_actionbar_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A null item returns false; every other id, known or not, is reported as handled.
		if (item == null) {
			return false;
		}

		// メニュー各項目の選択処理
		switch (item.getItemId()) {
		case android.R.id.home:
	        // The home button toggles the drawer depending on whether it is visible.
	        if (naviDrawerLayout.isDrawerVisible(Gravity.START)) {
				// ナビゲーションドロワ閉じる
	        	naviDrawerLayout.closeDrawer(Gravity.START);
	        } else {
				// ナビゲーションドロワ開く
	        	naviDrawerLayout.openDrawer(Gravity.START);
	        }
			break;
		case R.id.easy_setting_menu:
			// 問題レベル選択ダイアログ表示
			questionLevelDialog.show();
			break;
		case R.id.setting_menu:
			// 設定画面を呼び出す
			Intent intentToSettingTabActivity = new Intent(getApplicationContext(),
					SettingActivity.class);
			startActivity(intentToSettingTabActivity);
			break;
		case R.id.appinfo_menu:
			// アプリ情報ダイアログ表示
			appinfoDialog.show();
			break;
		case R.id.tokeinokeisan_menu:
			// 「時計の計算」表示
			aboutTokeinokeisanDialog.show();
			break;
		case R.id.okanenokeisan_menu:
			// 「お金の計算」表示
			aboutOkanenokeisanDialog.show();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 問題レベル選択ダイアログが閉じられた時に呼び出される.
	 */
	public void onDismiss(DialogInterface dialog) {
		// Registered only on questionLevelDialog in onCreate, so a newly chosen level takes effect
		// as soon as that dialog closes.
		executeQuestion();
	}

	/**
	 * 問題を出題します.
	 */
	private void executeQuestion() {
		// speechExpression and judge both read this field, so it must be set before either runs.
		question = questionMaker.makeQuestion();
		if (Settings.FLAG_EXPRESSION_DISPLAY) {
			expression_txt.setText(question.expression);
		} else {
			expression_txt.setText("");
		}

		// 問題読み上げ有効の場合
		if (Settings.FLAG_EXPRESSION_VOICE_ON) {
			// 問題式読み上げ
			speechExpression();
		}

		// Releasing the result sound here stops it playing over the next question.
		if (judgeSound != null) {
			if (judgeSound.isPlaying()) {
				judgeSound.stop();
			}
			judgeSound.release();
			judgeSound = null;
		}
	}

	/**
	 * 解答を正解・不正解に判定して結果をダイアログ表示します. 正解の時に得られるバッジも表示します.
	 * @param answer 解答文字列を数値丸めして渡す
	 */
	private void judge(int answer) {
		boolean isCorrect = false;

		if (answer == question.answer) {
			isCorrect = true;
		} else {
			isCorrect = false;
		}

		final Dialog dialog;
		// The dialog theme follows correctness.
		dialog = new Dialog(this, isCorrect ? R.style.result_correct_dialog_theme
				: R.style.result_incorrect_dialog_theme);

		dialog.setContentView(R.layout.dialog_result);

		TextView badge_earn_massage = (TextView) dialog.findViewById(R.id.badge_earn_massage);
		ImageView earned_badge_img = (ImageView) dialog.findViewById(R.id.earned_badge_img);

		if (isCorrect) {
			int earnBadgeResId = earnBadge();
			// ALL_EARN_BADGE means no badge was left to give, so only the message is shown and no
			// image is set.
			if (earnBadgeResId == BadgeArray.ALL_EARN_BADGE) {
				// 全バッジ取得済みの場合
				badge_earn_massage.setText(rs
						.getString(R.string.all_earn_badge_message));
			} else {
				earned_badge_img.setImageResource(earnBadgeResId);
				badge_earn_massage.setText(rs
						.getString(R.string.earn_badge_message));
			}
		} else {
			// 正解時と同じくEarnedBadges表示領域に異世界の人を表示する
			if (BadgeArray.countBadges != 0) {
				earned_badge_img.setImageResource(R.drawable.lost_badge);
				badge_earn_massage.setText(rs
						.getString(R.string.lost_badge_message));
				lostBadge();
			}
			// A repeat index of -1 plays the vibration pattern once.
			vibrator.vibrate(Settings.VIBRATOR_FLICK_MILISECOND_PATTERN, -1);
		}

		ImageView result_face = (ImageView) dialog.findViewById(R.id.result_face);
		result_face.setImageResource(isCorrect ? R.drawable.correct_icon
				: R.drawable.incorrect_icon);

		TextView result_question_answer = (TextView) dialog.findViewById(R.id.result_question_answer);
		// Shows the expression followed by the correct answer.
		result_question_answer.setText(question.expression + question.answer);

		TextView result_message = (TextView) dialog.findViewById(R.id.result_message);
		result_message.setText(isCorrect ? R.string.result_right : R.string.result_mistake);

		Button next_question_btn = (Button) dialog.findViewById(R.id.next_question_btn);
		// Both the next button and a tap on the dialog body dismiss it, clear the input and make a
		// new question.
		next_question_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View resultDialogBtn) {
				if (resultDialogBtn.getId() == R.id.next_question_btn) {
					dialog.dismiss();
					answer_txt.setText("");
					executeQuestion();
				}
			}
		});

		dialog.findViewById(R.id.result_dialog).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View resultDialogBtn) {
						if (resultDialogBtn.getId() == R.id.result_dialog) {
							dialog.dismiss();
							answer_txt.setText("");
							executeQuestion();
						}
					}
				});

		// Because back cannot cancel the dialog, the two tap handlers above are the only ways to
		// continue.
		dialog.setCancelable(false);
		dialog.show();

		// Any earlier sound is released before a new player is created, so only one result player
		// is held at a time.
		if (judgeSound != null) {
			if (judgeSound.isPlaying()) {
				judgeSound.stop();
			}
			judgeSound.release();
			judgeSound = null;
		}

		// バッジ取得結果サウンドon
		if (Settings.FLAG_RESULT_SOUND_ON) {
			judgeSound = MediaPlayer.create(
					getApplicationContext(),
					isCorrect ? R.raw.sound_correct : R.raw.sound_incorrect);
			judgeSound.start();
		}

	}

	/**
	 * バッジを取得します.
	 * 
	 * @return 取得したバッジのリソースID. 全バッジ取得済みの場合は BadgeArray.ALL_EARN_BADGE.
	 */
	private int earnBadge() {
	    // static 変数 countBadges はバッジを獲得した合計数
		if (BadgeArray.countBadges != BadgeArray.BITMAP_BADGE_RES_ID.length) {
			/*
			 * すでに取得したバッジの画像リソースIDの配列をコピー、ソートして生成 (２分探索に使うため)
			 */
			int[] alreadyEarnedBadgeIdArray = new int[BadgeArray.EARN_IMAGE_BADGE_RES_ID.length];
			// A sorted copy lets binarySearch run while the shared array keeps its slot order.
			System.arraycopy(BadgeArray.EARN_IMAGE_BADGE_RES_ID, 0,
					alreadyEarnedBadgeIdArray, 0,BadgeArray.EARN_IMAGE_BADGE_RES_ID.length);
			Arrays.sort(alreadyEarnedBadgeIdArray);

			boolean aearnFlag;
			int bitmapBadgeResId = 0;
			// The loop ends only when it draws an index whose id is absent from the held copy, so
			// at least one unheld badge is needed. The countBadges check above is what lets
			// control reach here only when fewer than all badges are counted.
			do {
				/*
				 * 未取得のバッジが出るまでランダムに選ぶ
				 */
				bitmapBadgeResId = random.nextInt(BadgeArray.BITMAP_BADGE_RES_ID.length);

				// 獲得済みバッジに含まれているかを２分探索で判定します.
				if (Arrays.binarySearch(alreadyEarnedBadgeIdArray,
						BadgeArray.BITMAP_BADGE_RES_ID[bitmapBadgeResId]) < 0) {
					aearnFlag = false;
				} else {
					aearnFlag = true;
				}
				// 既に取得済みだったら、alreadyEarnedBadgeIdArray の中の
				// 値と同じであるので、２分探索の返値が負にはならない.
			} while (aearnFlag);

			// EARN_IMAGE_BADGE_RES_ID配列のdummyを見つけたらそこに置きかえる
			for (int i = 0; i < BadgeArray.EARN_IMAGE_BADGE_RES_ID.length; i++) {
				if (BadgeArray.EARN_IMAGE_BADGE_RES_ID[i] == R.drawable.badge_dummy) {
					BadgeArray.EARN_IMAGE_BADGE_RES_ID[i] = BadgeArray.BITMAP_BADGE_RES_ID[bitmapBadgeResId];
					break;
				}
			}

			// バッジ獲得処理をサービスでバックグラウンドで処理させる
			Intent intent = new Intent(getApplicationContext(),
					BadgeSharedPreferencesWriterService.class);
			// バッジ獲得は true
			intent.putExtra("EARN_OR_LOST_KEY", true);
			// The service receives only the true flag; the badge id is not passed in the intent.
			startService(intent);

			// countBadges is raised only after a badge is placed and the service started.
			BadgeArray.countBadges++;
			return BadgeArray.BITMAP_BADGE_RES_ID[bitmapBadgeResId];
		} else {
			// すべてのバッジが獲得済みの場合
			return BadgeArray.ALL_EARN_BADGE;
		}
	}

	/**
	 * バッジを１つ異世界に追放します.
	 * 
	 * @return 追放する（取り上げる）バッジのリソースID.
	 */
	private int lostBadge() {
		// result stays badge_dummy and is returned only by the early exit below.
		int result = R.drawable.badge_dummy;
		// 先にSharedPreferencesから参照する
		SharedPreferences badgePrefs = getSharedPreferences(
				"badgePrefs", Context.MODE_PRIVATE);
		int lostBadgeResId = R.drawable.badge_dummy;
		// Every entry in "badgePrefs" is counted and compared with the number of badge preference
		// names.
		int countBadgesPrefs = badgePrefs.getAll().size();
		if (countBadgesPrefs != BadgeArray.EARN_BADGE_PREFS_NAME.length) {
			// 全バッジ獲得済みでない場合
			if (BadgeArray.countBadges != BadgeArray.BITMAP_BADGE_RES_ID.length) {
				// 最初のdummyの直前(最後に獲得したバッジ)を取り上げる
				for (int i = 0; i < BadgeArray.EARN_IMAGE_BADGE_RES_ID.length; i++) {
					// For slots [A, B, badge_dummy, ...] the first badge_dummy is at i=2, so B at
					// index 1 is taken and reset.
					if (BadgeArray.EARN_IMAGE_BADGE_RES_ID[i] == R.drawable.badge_dummy) {
						// 先頭がdummyの場合は取り上げるバッジが無い
						if (i != 0) {
							// 前の要素を取得し、dummyに戻す
							lostBadgeResId = BadgeArray.EARN_IMAGE_BADGE_RES_ID[i - 1];
							BadgeArray.EARN_IMAGE_BADGE_RES_ID[i - 1] = R.drawable.badge_dummy;
						} else {
							// A badge_dummy in slot 0 means no badge is held, so the method
							// returns before starting the service or lowering the count.
							return result;
						}
						break;
					}
				}
			}
		} else {
			// 全バッジが記録されている場合は最後のバッジを取り上げる
			BadgeArray.EARN_IMAGE_BADGE_RES_ID[BadgeArray.EARN_IMAGE_BADGE_RES_ID.length - 1] = R.drawable.badge_dummy;
		}

		// 実際にバッジを失ったことをサービスでバックグランドで処理させる
		Intent intent = new Intent(getApplicationContext(), BadgeSharedPreferencesWriterService.class);
		// バッジを失った場合は false を渡す
		intent.putExtra("EARN_OR_LOST_KEY", false);
		startService(intent);

		// countBadges is lowered on every path that reaches the service call.
		BadgeArray.countBadges--;
		return lostBadgeResId;
	}

}
