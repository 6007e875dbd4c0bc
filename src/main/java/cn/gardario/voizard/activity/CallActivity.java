/*
 * Shows a confirmation screen for the call that startCall stored in the static pendingCall, filled
 * with its name, its number and a name looked up from that number. Unless airplane mode is on, it
 * announces the call by toast and optional speech, then posts message 0 to CallTimeoutHandler five
 * seconds later. In airplane mode it only announces that no call can be made. The confirm and
 * cancel listeners hold this activity, and placeCall runs the pending item against it. Back and
 * pause both stop speech, cancel the delayed message and finish.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.gardario.tts.ITTSControl;
import cn.gardario.tts.OfflineTTS;
import cn.gardario.tts.TTSPlayerListener;
import cn.gardario.voizard.R;
import cn.gardario.voizard.action.item.ActivityItem;
import cn.gardario.voizard.plugin2.UserPreferences;
import cn.gardario.voizard.util.ContactUtil;
import cn.gardario.voizard.view.ToastHelper;

import java.io.File;

/**
 * Confirms and places a call held in the static pendingCall. Speech runs only when the voice file
 * exists and UserPreferences.KEY_ENABLE_TTS is on.
 */
public class CallActivity extends Activity implements TTSPlayerListener {

	/**
	 * Set by startCall before the activity starts, and read in onCreate and placeCall; being
	 * static, it keeps the last item passed in.
	 */
	static ActivityItem pendingCall = null;

	/**
	 * Assigned only when the voice file exists and TTS is enabled; every later use repeats both
	 * checks before touching it.
	 */
	ITTSControl ttsControl;

	File modelFile;

	UserPreferences config = UserPreferences.getInstance();

	Handler timeoutHandler = new CallTimeoutHandler(this);

	// 号码存在时执行待拨打的呼叫
	static void placeCall(CallActivity activity) {
		// Does nothing when no call is pending or its contact has no number.
		if (pendingCall != null && pendingCall.contact.number != null) {
			pendingCall.execute(activity);
		}
	}

	public static boolean startCall(Context context, ActivityItem activityItem, String title) {
		Intent intent = new Intent();
		intent.setClass(context, CallActivity.class);
		intent.putExtra("title", title);
		// The item travels through this static field rather than the Intent; only the title is
		// sent as an extra. Always returns true.
		pendingCall = activityItem;
		context.startActivity(intent);
		return true;
	}

	private TextView nameText;
	private TextView numberText;
	private TextView statusText;

	private Button confirmButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		modelFile = new File(UserPreferences.dataDir + "model/",
				"dmf32e.dat");
		if (modelFile.exists()) {
			if (config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
				ttsControl = OfflineTTS.getInstance();
			}
		}
		
		config.init(this);

		nameText = (TextView) findViewById(R.id.call_name);
		numberText = (TextView) findViewById(R.id.call_number);
		statusText = (TextView) findViewById(R.id.call_status);

		confirmButton = (Button) findViewById(R.id.ok);
		confirmButton.setOnClickListener(new CallConfirmListener(this));
		
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CallCancelListener(this));

		if (pendingCall != null) {
			nameText.setText(pendingCall.contact.name);
			numberText.setText(pendingCall.contact.number);
		}
		
		String name = ContactUtil.lookupName(this, pendingCall.contact.number);
		statusText.setText(name);
		
		// With airplane mode on, no delayed message is posted, so only the warning is given.
		if (!UserPreferences.isAirplaneModeOn(this)) {

			String textToSpeech = "正在为您拨打," + pendingCall.contact.name;
			if (modelFile.exists()) {
				if (config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
					ttsControl
							.play(textToSpeech);
				}
			}
			ToastHelper.show(this, "正在为您拨打"
					+ pendingCall.contact.name);
			// Message 0 reaches CallTimeoutHandler after 5000 ms unless back or onPause removes it
			// first.
			timeoutHandler.sendEmptyMessageDelayed(0, 5000);
		} else {

			String textToSpeech = "您目前是飞行模式,无法为您拨打电话";
			if (modelFile.exists()) {
				if (config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
					ttsControl
							.play(textToSpeech);
				}
			}
			ToastHelper.show(this,
					"您目前是飞行模式,无法为您拨打电话");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (modelFile.exists()) {
				if (config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
					ttsControl
							.stop();
				}
			}
			timeoutHandler.removeMessages(0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		if (modelFile.exists()) {
			if (config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
				ttsControl.stop();
			}
		}
		timeoutHandler.removeMessages(0);
		// Finishing here closes the screen whenever it loses the foreground.
		finish();
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBuffer() {
		
	}

	@Override
	public void onPlayBegin() {
		
	}

	@Override
	public void onPlayEnd() {
		
	}
}
