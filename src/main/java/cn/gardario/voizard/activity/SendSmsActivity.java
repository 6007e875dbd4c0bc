/*
 * Composes an SMS to the first contact of a ResultList handed over by start(). One instance is
 * tracked through the static instance and visible fields, and start() finishes the previous screen
 * before launching a new one. The message box is filled by typing or by onRecognizerResult, which
 * inserts recognized text. The shared recognizer service gets inputListener in onCreate and
 * onResume and loses it in finish and onPause. Sending stores the text on the ContactItem, marks
 * it confirmed and executes it. Offline TTS feedback is spoken only when the model file exists and
 * TTS is enabled.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gardario.tts.ITTSControl;
import cn.gardario.tts.OfflineTTS;
import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.R;
import cn.gardario.voizard.action.item.ContactItem;
import cn.gardario.voizard.action.item.ResultList;
import cn.gardario.voizard.plugin2.UmengAgent;
import cn.gardario.voizard.plugin2.UserPreferences;
import cn.gardario.voizard.service.recognizer.RecognizerControl;
import cn.gardario.voizard.view.RecognizerListener;
import cn.gardario.voizard.view.ToastHelper;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SendSmsActivity extends Activity implements OnClickListener,
		RecognizerListener {

	private TextView nameText, detailText, countText;
	private Button closeButton, sendButton, clearButton, voiceButton;
	private EditText inputText;
	private static ResultList resultList;
	private ITTSControl ttsControl;
	private File modelFile;
	private UserPreferences config = UserPreferences.getInstance();
	private RecognizerControl recognizer;
	private InputRecognizerListener inputListener = new InputRecognizerListener(this);
	/**
	 * Set true by start() and onStart and false by finish(); onStop finishes the screen only while
	 * it is still true.
	 */
	public static boolean visible = false;
	/**
	 * Lets start() close the previous screen; set in onCreate and cleared in finish().
	 */
	private static SendSmsActivity instance;

	public static void start(Context context, ResultList resultList) {
		// Finishes the existing screen before opening another, so only the newest ResultList is
		// ever edited.
		if (instance != null) {
			instance.finish();
			instance = null;
		}
		visible = true;
		Intent intent = new Intent();
		intent.setClass(context, SendSmsActivity.class);
		SendSmsActivity.resultList = resultList;
		context.startActivity(intent);
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(),
				0);
	}

	protected final void updateSendState() {
		// The decision uses the trimmed length: all-space text disables sending, and " hi " shows
		// a count of 2.
		String message = inputText.getText().toString().trim();

		if (message.length() == 0) {
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
		}

		// 显示短信的字符数量
		countText.setText("" + message.length());

	}
	
	@Override
	public final void onRecognizerResult(String result) {
		// Null or empty recognition results are dropped without touching the text.
		if (result == null || result.length() == 0) {
			return;
		}
		
		// 在光标处插入识别结果，否则追加到末尾
		Editable editable = inputText.getEditableText();
		int start = inputText.getSelectionStart();
		// A cursor inside the text inserts there, e.g. "ab|c" with result "X" gives "abXc"; a
		// cursor at the end (start == length) or no selection (-1) appends.
		if (start >= 0 && start < editable.length()) {
			editable.insert(start, result);
		} else {
			editable.append(result);
		}
	}

	@Override
	public void finish() {

		visible = false;
		// Detaches from the shared recognizer so that later results do not reach this finished
		// screen.
		recognizer.setRecognizerListener(null);
		instance = null;
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			if (modelFile.exists() && config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
				ttsControl.stop();
			}
			hideKeyboard();
			finish();
			break;
		case R.id.button_send:
			// Disabled at once, so a second tap cannot send the same message again while this one
			// is handled.
			sendButton.setEnabled(false);
			hideKeyboard();
			String smsMessage = inputText.getText().toString().trim();
			if (smsMessage.length() > 0) {

				if (resultList != null && resultList.getCount() > 0) {
					ContactItem item = (ContactItem) resultList.getItem(0);
					// The untrimmed text is stored on the item; the trim above only checks that
					// something was typed.
					item.setMessage(inputText.getText().toString());
					if (item != null) {
						String topic = "sms" + item.getMessage();

						UmengAgent.onEvent(this, "SendSms");
						// The item is marked confirmed before execute().
						item.confirmed = true;
						item.execute(SendSmsActivity.this);
						finish();
						// No enter animation, and disapper_hold for the screen that is leaving.
						overridePendingTransition(0, R.anim.disapper_hold);
					}
				}
			}
			break;
		case R.id.button_clear:
			inputText.setText("");
			break;
		case R.id.send_msg_button:
			// In airplane mode voice input is refused before the network is checked.
			boolean airplaneMode = UserPreferences.isAirplaneModeOn(SendSmsActivity.this);
			if (!airplaneMode) {
				ConnectivityManager con = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = con.getActiveNetworkInfo();

				// Recognition starts only with an active, available network; otherwise the problem
				// is spoken (if TTS is on) and shown as a toast.
				if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
					recognizer.startRecognition("TYPE_FREETEXT");
				} else {
					if (modelFile.exists()
							&& config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
						ttsControl.play("您网络好像有问题,无法使用语音输入");
					}
					ToastHelper.show(this, "您网络好像有问题,无法使用语音输入");
				}
			} else {
				if (modelFile.exists() && config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
					ttsControl.play("您目前是飞行模式,无法使用语音输入");
				}
				ToastHelper.show(this, "您目前是飞行模式,无法使用语音输入");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sendsms_layout);
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Same model-file and preference test used throughout this class to decide whether
		// ttsControl exists.
		modelFile = new File(UserPreferences.dataDir + "model/", "dmf32e.dat");
		if (modelFile.exists() && config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
			ttsControl = OfflineTTS.getInstance();
		}
		nameText = (TextView) findViewById(R.id.contact_name);
		detailText = (TextView) findViewById(R.id.contact_info);
		closeButton = (Button) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.button_send);
		sendButton.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.count_text);
		clearButton = (Button) findViewById(R.id.button_clear);
		clearButton.setOnClickListener(this);
		voiceButton = (Button) findViewById(R.id.send_msg_button);
		voiceButton.setOnClickListener(this);

		inputText = (EditText) findViewById(R.id.input_text);

		config.init(SendSmsActivity.this);

		// The recognizer is a shared service looked up from the application by name and cast to
		// RecognizerControl.
		recognizer = (RecognizerControl) ((MainApplication) getApplication())
				.lookupService("BASE_SERVER_RECOGNIZER");
		recognizer.setRecognizerListener(inputListener);
		instance = this;
		inputText.addTextChangedListener(new MessageTextWatcher(this));
		// Prefills name, message and detail from the first contact only.
		if (resultList != null && resultList.getCount() > 0) {
			ContactItem contact = (ContactItem) resultList.getItem(0);

			if (contact != null) {
				nameText.setText(contact.getName());
				inputText.setText(contact.getMessage());
				detailText.setText(contact.getDetail());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (modelFile.exists() && config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
				ttsControl.stop();
			}

			if (recognizer != null) {
				// A running recording is stopped before leaving.
				if (inputListener.listening) {
					recognizer.stopRecognition();
					MobclickAgent.onEvent(this, "CancelReturnKeyOnMainPage");
				}
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Pausing closes the screen; the listener is then detached after super.onPause.
		finish();
		super.onPause();
		
		recognizer.setRecognizerListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		recognizer.setRecognizerListener(inputListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		visible = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen in the background closes it unless finish() has already cleared
		// visible.
		if (visible) {
			finish();
		}
	}
}
