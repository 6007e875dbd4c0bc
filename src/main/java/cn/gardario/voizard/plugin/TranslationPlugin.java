package cn.gardario.voizard.plugin;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.service.recognizer.OfflineTtsServer;
import cn.gardario.voizard.service.recognizer.RecognizerControl;
import cn.gardario.voizard.session.TranslationSession;
import cn.gardario.voizard.view.TranslationFloatView;

/**
 * Quick translation between Chinese and English: translates the panel's input with
 * TranslationSession, speaks the result, and fills the input from a free-text talk.
 */
public class TranslationPlugin extends BasePlugin implements TranslationFloatView.PluginListener,
		TranslationSession.TranslationCallback {

	public static final String TAG = "TranslationPlugin";

	/**
	 * The panel; speech events set the state of its play button.
	 */
	TranslationFloatView panel;

	private TranslationSession session;

	private OfflineTtsServer tts;

	private RecognizerControl recognizer;

	private boolean talking = false;

	public TranslationPlugin(Context context, Handler handler) {
		super(context, handler);

		panel = new TranslationFloatView(context);
		panel.setPluginListener(this);

		session = new TranslationSession();
		session.setCallback(this);

		MainApplication application = (MainApplication) context.getApplicationContext();
		tts = (OfflineTtsServer) application.lookupService("BASE_SERVER_OFFLINE_TTS");
		recognizer = (RecognizerControl) application.lookupService("BASE_SERVER_RECOGNIZER");
	}

	@Override
	public View getView() {
		return panel;
	}

	@Override
	public boolean isViewShown() {
		return panel.isShown();
	}

	@Override
	protected void adjustLayoutParams(int screenHeight, WindowManager.LayoutParams layoutParams) {
		super.adjustLayoutParams(screenHeight, layoutParams);

		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void onResume() {
		super.onResume();
		tts.setTtsStateListener(new TranslationTtsListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		tts.setTtsStateListener(null);
		tts.onReset();
		if (talking) {
			recognizer.stopRecognition();
		}
		stopTalk();
	}

	@Override
	public void onEvent(String type) {
		if ("PLUGIN_TRANSLATION_TYPE_START_TALK".equals(type)) {
			talking = true;
			panel.startRecording();
			recognizer.setRecognizerListener(new TranslationTalkListener(this));
			recognizer.startRecognition("TYPE_FREETEXT");
		} else if ("PLUGIN_TRANSLATION_TYPE_PAUSE_TTS".equals(type)) {
			tts.pause();
		} else if ("PLUGIN_TRANSLATION_TYPE_RESUME_TTS".equals(type)) {
			tts.resume();
		} else if ("PLUGIN_COMMON_TYPE_DISSMISS".equals(type)
				|| "PLUGIN_TRANSLATION_TYPE_VOLUME_OUTSIDE_CLICK".equals(type)) {
			dismissPlugin();
		}
	}

	@Override
	public void onEvent(String type, String value) {
		if ("PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE".equals(type)) {
			showText(value);
		} else if ("PLUGIN_TRANSLATION_TYPE_TRANSLATION".equals(type)) {
			if (panel.getLanguageMode() == TranslationFloatView.MODE_ZH_TO_EN) {
				session.translate(TranslationSession.LANG_ZH, TranslationSession.LANG_EN, value);
			} else {
				session.translate(TranslationSession.LANG_EN, TranslationSession.LANG_ZH, value);
			}
		} else if ("PLUGIN_TRANSLATION_TYPE_PLAY_TTS".equals(type)) {
			tts.onResult(value);
		}
	}

	// TranslationCallback

	@Override
	public void onResult(String result) {
		panel.setResultText(result);
	}

	@Override
	public void onError(int code, String message) {
		showText(message);
	}

	/**
	 * The free-text talk is over or dropped: its events no longer reach this plugin.
	 */
	final void stopTalk() {
		panel.stopRecording();
		if (talking) {
			talking = false;
			recognizer.setRecognizerListener(null);
		}
	}

	@Override
	public String getPluginType() {
		return "PLUGIN_TYPE_TRANSLATION";
	}

}
