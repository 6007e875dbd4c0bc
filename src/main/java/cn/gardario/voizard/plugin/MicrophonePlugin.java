package cn.gardario.voizard.plugin;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.plugin2.PluginConstants;
import cn.gardario.voizard.service.recognizer.RecognizerControl;
import cn.gardario.voizard.service.recognizer.RecognizerListener;
import cn.gardario.voizard.service.recognizer.StateListener;
import cn.gardario.voizard.view.MicrophoneFloatView;

/**
 * The microphone panel while the user talks: starts a command talk when resumed, follows the
 * recognizer on the panel, and hands the talk result to the manager.
 */
public class MicrophonePlugin extends BasePlugin implements RecognizerListener, StateListener {

	public static final String TAG = "MicrophonePlugin";

	private MicrophoneFloatView micView;

	private RecognizerControl recognizer;

	private boolean talking = false;

	public MicrophonePlugin(Context context, Handler handler) {
		super(context, handler);
		micView = new MicrophoneFloatView(context);
		micView.setRecognitionListener(this);
		recognizer = (RecognizerControl) ((MainApplication) context.getApplicationContext())
				.lookupService("BASE_SERVER_RECOGNIZER");
	}

	@Override
	public View getView() {
		return micView;
	}

	@Override
	public boolean isViewShown() {
		return micView.isShown();
	}

	@Override
	public String getPluginType() {
		return "PLUGIN_TYPE_MICROPHONE";
	}

	@Override
	public void onResume() {
		micView.setInitState();
		talking = true;
		recognizer.setRecognizerListener(this);
		recognizer.startRecognition("TYPE_COMMAND");
	}

	@Override
	public void onDestroy() {
		if (talking) {
			cancel();
		}
	}

	@Override
	public void stop() {
		recognizer.stopRecognition();
	}

	/**
	 * Drops the talk: its result no longer reaches this plugin.
	 */
	@Override
	public void cancel() {
		talking = false;
		recognizer.setRecognizerListener(null);
		recognizer.stopRecognition();
		dismissPlugin();
	}

	@Override
	public void onInitDone() {
	}

	@Override
	public void onRecordingStart() {
		micView.setRecordingState();
	}

	@Override
	public void onRecordingStop() {
		micView.setRecognitionState();
	}

	@Override
	public void onVolume(int volume) {
		micView.onVolumeChanged(volume);
	}

	@Override
	public void onPartialResult(String result) {
	}

	@Override
	public void onRecognitionResult(String result) {
		micView.showResult(result, 0);
	}

	@Override
	public void onTalkResult(String result) {
		talking = false;
		recognizer.setRecognizerListener(null);
		outHandler.obtainMessage(PluginConstants.REQUEST_TALK_RESULT, result).sendToTarget();
	}

	@Override
	public void onCancel() {
		talking = false;
		micView.resetView();
		dismissPlugin();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		talking = false;
		micView.resetView();
		showText(errorMessage);
		dismissPlugin();
	}
}
