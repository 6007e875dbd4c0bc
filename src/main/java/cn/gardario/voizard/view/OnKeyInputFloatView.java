/*
 * Turns a finished voice recognition into feedback or an action. Each status update is copied into
 * a kept VoiceResult. Once it is completed, recognizer error codes and empty text produce a toast
 * message, which may also be spoken through the offline TTS engine. Other text is logged as
 * MobclickAgent events and passed to the shared ResultDispatcher. Speech is tried only when the
 * TTS model file exists and the "voicetts" setting is on.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.os.Handler;

import cn.gardario.tts.ITTSControl;
import cn.gardario.tts.OfflineTTS;
import cn.gardario.tts.TTSPlayerListener;
import cn.gardario.voizard.LocalService;
import cn.gardario.voizard.config.AppConfig;
import cn.gardario.voizard.dispatch.ResultDispatcher;
import cn.gardario.voizard.dispatch.ResultListener;
import cn.gardario.voizard.recognition.VoiceResult;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class OnKeyInputFloatView extends VoiceInputFloatView implements TTSPlayerListener{

	private VoiceResult result = new VoiceResult();
	public Context context;
	public ITTSControl ttsControl;
	private File modelFile;
	private ResultDispatcher dispatcher;
	private AppConfig settings = AppConfig.getInstance();
	private Handler handler = new Handler();
	private Runnable dismissTask = new DismissTask(this);  

	public OnKeyInputFloatView(Context context) {
		super(context);
		this.context = context;

		dispatcher = ResultDispatcher.getInstance();
		// dispatchListener is declared at the bottom of the class, but field initializers run
		// before this body, so the listener passed here is already built.
		dispatcher.setListener(dispatchListener);

		ttsControl = OfflineTTS.getInstance();
		settings.init(context);

		// The engine is set up only when the model file is present, and every later play call
		// checks the same file first.
		modelFile = new File(AppConfig.basePath + "model/", "dmf32e.dat");
		if (modelFile.exists()) {
			ttsControl.initTTSEngine(context, AppConfig.basePath);
		}
	}

	/**
	 * This view sets itself as the TTS listener before each play, and these callbacks take no
	 * action.
	 */
	@Override
	public void onPlayBegin() {

	}

	@Override
	public void onPlayEnd() {

		
	}

	@Override
	public void onBuffer() {

	}

	@Override
	protected void onStatusChanged(VoiceResult newResult) {
		// The update is copied into the view's own result, so voiceResult below and the object
		// handed to dispatch are this kept copy, not newResult.
		result.copyFrom(newResult);
		if (result.completed) {
			VoiceResult voiceResult = result;
			String defaultText = getContext().getString(2131427389);
			// A null text is handled below as no result.
			String recogText = voiceResult.text == null ? "" : voiceResult.text;
			//识别出错情况处理
			if (recogText.equals("WAV_TOO_HIGH")) {
				String text = getContext().getString(2131427386);
				if (modelFile.exists() && settings.getBoolean("voicetts", false)) {
					ToastHelper.show(context, text);
					ttsControl.setTTSListener(this);
					ttsControl.play(text);
				}
				ToastHelper.show(context, text);
				return;
			}
			if (recogText.equals("WAV_TOO_LOW")) {
				String text = getContext().getString(2131427387);
				if (modelFile.exists() && settings.getBoolean("voicetts", false)) {
					ToastHelper.show(context, text);
					ttsControl.setTTSListener(this);
					ttsControl.play(text);
				}
				ToastHelper.show(context, text);
				return;
			}
			if (recogText.equals("WAV_TOO_SHORT")) {
				String text = getContext().getString(2131427388);
				if (modelFile.exists() && settings.getBoolean("voicetts", false)) {
					ToastHelper.show(context, text);
					ttsControl.setTTSListener(this);
					ttsControl.play(text);
				}
				ToastHelper.show(context, text);
				return;
			}
			// These keyword checks only log analytics events, and more than one can fire. For
			// example, text holding both 打开 and 电话 logs VoiceCall, VoiceMobileSetting and
			// VoiceOpenApp.
			if (recogText.contains("电话")) {
				MobclickAgent.onEvent(context, "VoiceCall");
			}
			if (recogText.contains("短信")) {
				MobclickAgent.onEvent(context, "VoiceSMS");
			}
			if (recogText.contains("打开")
					|| recogText.contains("关闭")) {
				MobclickAgent.onEvent(context,
						"VoiceMobileSetting");
				MobclickAgent.onEvent(context, "VoiceOpenApp");
			}
			if (recogText == null || "".equals(recogText)) {
				MobclickAgent.onEvent(context, "NoneResult");
				if (modelFile.exists()
						&& settings.getBoolean("voicetts", false)) {

					ToastHelper.show(context, defaultText);
					ttsControl.setTTSListener(this);
					ttsControl.play(defaultText);
				}
				ToastHelper.show(context, defaultText);
			} else {
				// A false return means no action took the text, which is logged twice and answered
				// with the default message.
				if (!dispatcher.dispatch(
						LocalService.getInstance(), voiceResult)) {
					MobclickAgent.onEvent(context, "MessResult");
					MobclickAgent.onEvent(context,
							"NoActionResult");
					if (modelFile.exists()
							&& settings.getBoolean("voicetts", false)) {
						ToastHelper.show(context, defaultText);
						ttsControl.setTTSListener(this);
						ttsControl.play(defaultText);
					}
					ToastHelper.show(context, defaultText);
				}
			}
			return;
		}
	}

	@Override
	public final void onCancelTap() {
		super.onCancelTap();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// The kept copy's text is cleared once the superclass has stopped.
		result.text = "";
	}

	@Override
	public final void onFinishTap() {
		super.onFinishTap();
	}

	private ResultListener dispatchListener = new InputResultListener(this);
}
