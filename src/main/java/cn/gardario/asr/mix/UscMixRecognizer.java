package cn.gardario.asr.mix;

import android.content.Context;

import cn.gardario.asr.EngineConfig;
import cn.gardario.asr.QueuedRecordingThread;
import cn.gardario.asr.RecognizerListener;
import cn.gardario.asr.Recognizer;
import cn.gardario.asr.punctuation.AsrLog;
import cn.gardario.asrfix.FixRecognizer;
import cn.gardario.util.BitFlags;
import cn.gardario.util.UserInfo;

import java.util.Map;

/**
 * UscMixRecognizer实现本地与在线混合识别的细节部分。
 * 
 * @hide
 */
public class UscMixRecognizer extends FixRecognizer {
	/**
	 * 只使用在线识别
	 */
	public static final int MODE_ONLINE = 1;
	/**
	 * 本地与在线识别同时进行
	 */
	public static final int MODE_MIXED = 0;
	
	private static final int OPTION_ENGINE_PARAM = 200;
	/**
	 * @hide 
	 */
	public static final int FUSION_MULTI = 1;
	
	/**
	 * @hide 
	 */
	public static final int FUSION_DUAL = 2;
	/**
	 * @hide 
	 */
	public static final String LANGUAGE_ENGLISH = "english";
	/**
	 * @hide 
	 */
	public static final String LANGUAGE_CANTONESE = "cantonese";
	/**
	 * @hide 
	 */
	public static final String LANGUAGE_CHINESE = "chinese";

	private static final int OPTION_RESULT_TEXT = 17;
	Recognizer engine;

	private QueuedRecordingThread session = null;
	boolean finished = true;
	boolean audioEnded = true;
	String resultText = "";
	/**
	 * 0 is MODE_MIXED, 1 is MODE_ONLINE and 2 is local only. setOption key 1 accepts only these
	 * values.
	 */
	int mode = 0;

	private ByteCounter volumeCounter = new ByteCounter();

	private RecognizerListener callback = new RecognizerCallback(this);

	MixRecognizerListener listener;

	public UscMixRecognizer(Context context, String id) {
		super(context, id);
		engine = new Recognizer(context, params);
		engine.setLanguage(id);
		engine.setEngineCallback(callback);
	}

	@Override
	public Object getOption(int key) {

		// Base options take precedence. Key 1 and OPTION_RESULT_TEXT are answered here only when
		// the base returns null.
		Object ret = super.getOption(key);

		if (ret != null) {
			return ret;
		}

		if (1 == key) {
			return mode;
		} else if (OPTION_RESULT_TEXT == key) {
			return resultText;
		}

		return null;
	}
	
	/**
	 * @hide
	 * @param config
	 */
	public void setEngineConfig(EngineConfig config) {
		engine.setListener(config);
	}
	
	public void setListener(MixRecognizerListener callback) {
		super.setListener(callback);
		// The listener is also kept here because the mix callbacks read this field.
		listener = callback;
	}
	

	/**
	 * @hide
	 */
	@Override
	public void start(String sceneId) {
		// Per-session state is reset before the mode decides the engine setup.
		volumeCounter.reset();
		resultText = "";
		finished = false;
		audioEnded = false;
		session = null;
		switch (mode) {
			case MODE_MIXED:
				session = new QueuedRecordingThread(params, engine);
				controller.setEnabled(true);
				engine.setRecordingThread(session);
				break;
			case MODE_ONLINE:
				// Online mode has the controller off, so audio counts as ended from the start.
				audioEnded = true;
				controller.setEnabled(false);
				session = new QueuedRecordingThread(params, engine);
				engine.setRecordingThread(session);
				break;
			default: // 本地识别
				// In local-only mode no session is created, so onRecordData forwards nothing to
				// the engine and isIdle is already true.
				finished = true;
				controller.setEnabled(true);
				break;
		}
		// Called last so the base starts with the mode's state already in place.
		super.start(sceneId);
	}
	
	public void setParams(Map params) {
        engine.setMapParams(params);
    }	

	/**
	 * @hide
	 */
	@Override
	protected void onRecordData(boolean isSpeech, byte[] data, int offset, int length) {
		super.onRecordData(isSpeech, data, offset, length);
		if (session != null) { // only forward data to engine when a session exists
			engine.onAudioData(isSpeech, data, offset, length);
		}
		if (volumeCounter.accumulate(isSpeech, length)) {
		}
	}
	
	public boolean isIdle() {
		return finished;
	}
	
	/**
	 * @hide
	 */
	@Override
	public boolean setOption(int key, Object value) {
		if (super.setOption(key, value)) {
			return true;
		} else if (1 == key) {
			// The value must be an Integer. Values outside 0–2 are logged, and false is returned.
			int mode = (Integer) value;
			switch (mode) {
				case 0:
				case 1:
				case 2:
					this.mode = mode;
					return true;
				default:
					AsrLog.e("USCMixRecognizer.setOption unkown value " + mode);
					break;
			}
		} else if (OPTION_ENGINE_PARAM == key) {
			if (params.setEngineParam((String) value))
				return true;
			else
				AsrLog.e("USCMixRecognizer::setOption value error" + value);
		}
		return false;
	}

	/**
	 * @hide
	 */
	@Override
	protected void onRecognitionEnd(int errorType) {
		// The final result is reported for every error type. Only codes other than 0 and -63502
		// end the session and reach onError.
		audioEnded = true;
		if (listener != null)
			listener.onFinalResult(errorHelper.getError(errorType));

		if (errorType != -63502 && errorType != 0) {
			finished = true;
			engine.reset();
			if (listener != null) {
				listener.onError(errorHelper.getError(errorType));
			}
		}
	}

	public boolean isStopRequested() {
		return audioEnded;
	}
	
	/**
	 * @hide
	 */
	public boolean setNetEngine(String scene) {
		if (params.setNetEngine(scene)) {
		} else {
			AsrLog.e("setNetEngine::error: unkown param " + scene);
			return false;
		}
		return true;
	}


	public UserInfo getRecognitionResult() {
		return engine.getResult();
	}
	
	/**
	 * 设置服务器地址
	 * 
	 * @param url 服务器地址
	 */
	public void setServerUrl(String url) {
		params.setServerUrl(url);
	}


	/**
	 * @hide
	 */
	public void setVolume(int millis) {
		params.setVolume(millis);
	}
	
	public BitFlags getResultInfo() {
		return engine.getStatistics();
	}
	
	
	/**
	 * @hide
	 */
	public void setOptionInt(int param) {
		engine.setTimeout(param);
	}

	/**
	 * @hide
	 */
	@Override
	public void stop() {
		super.stop();
		// Cleared after the base stop so no more record data reaches the engine.
		session = null;
		engine.stopAll();
	}

	/**
	 * @hide
	 */
	@Override
	public void cancel() {
		// Unlike stop, both flags are set at once, so isIdle and isStopRequested turn true
		// immediately.
		finished = true;
		audioEnded = true;
		controller.stop(true);
		engine.reset();
	}

	/**
	 * @hide
	 */
	@Override
	protected void notifyEnd() {
		if (listener != null) {
			listener.onEnd();
		}
	}

	/**
	 * @hide
	 */
	@Override
	protected boolean isLocalOnly() {
		return (mode == 2);
	}

	/**
	 * @hide
	 */
	@Override
	protected void onRecordingDone() {
		// The engine is reset only when it has also finished. Otherwise the listener is told that
		// recording stopped, and the engine is left running.
		if (audioEnded && finished) {
			controller.stop(false);
			engine.reset();
		} else {
			if (listener != null)
				listener.onRecordingStop();
		}
	}

	/**
	 * @hide
	 */
	protected int getLastError() {
		return engine.getVolume();
	}
}
