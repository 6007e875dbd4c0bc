package cn.gardario.recognizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.gardario.util.TextFileWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the speech engine's recognizer and its cloud (the engine SDK, its native
 * libraries and its servers can't be had). There is no audio: the {@link Microphone} hears text
 * handed to it from outside, and that text is the recognition result. The engine hands it to
 * the app's listener (onlineTrans2Protocol), which turns it into the command JSON with the
 * app's own grammar, and reports that JSON back through onPVRResult as the cloud's semantic
 * result; text that the grammar has no command for is answered as a web search. Events are
 * posted on the main thread, as the engine reports them.
 */
public class Recognizer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecognizerListener listener;
	private String talkType;
	private String heard;

	public Recognizer(Context context, String asrKey, String pvrAppKey, String pvrSecret,
			String pvrDomain) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onInitDone();
				}
			}
		});
	}

	public void setListener(RecognizerListener listener) {
		this.listener = listener;
	}

	public void setGrammarModel(ArrayList<String> names) {
	}

	public void setGrammarModels(ArrayList<String> paths) {
	}

	/** Compiles a grammar: its JSGF and slot data are kept in the model file at path. */
	public void setUserParams(String jsgf, String data, String path) {
		new TextFileWriter(path).write(jsgf + "\n" + data, false);
	}

	public void resetGrammarModel(String tag, String path) {
	}

	public void setNetUserData(Map<Integer, List<String>> data) {
	}

	public String getModeName() {
		return "MODE_ONLINE";
	}

	public void setNetEnabled(boolean enabled) {
	}

	/** Starts listening: takes what the microphone hears next, then reports the end of speech. */
	public void startRecognition(String mode, String type) {
		talkType = type;
		heard = Microphone.listen();
		final String text = heard;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null || heard == null) {
					return;
				}
				listener.onRecordingStart();
				listener.onVolumeChanged(text.length() > 0 ? 60 : 0);
				if (text.length() > 0) {
					listener.onRecognitionParticalResult(text);
				}
				listener.onVadEnd();
			}
		});
	}

	/** Ends the recording and reports what was heard. */
	public void stopRecognition() {
		if (heard == null) {
			return;
		}
		final String text = heard;
		heard = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				listener.onRecordingStop();
				listener.onRecognitionResult(1, text);
				deliver(talkType, text);
			}
		});
	}

	public void cancelRecognition() {
		heard = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	/** A text query without audio: handled as if it had been heard. */
	public void resumeOnlineResult(final String type, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					deliver(type, text);
				}
			}
		});
	}

	/**
	 * The app's protocol is the semantic result. Where the app has none for a heard text, the
	 * cloud's semantic service answers it as a web search of that text.
	 */
	private void deliver(String type, String text) {
		String protocol = listener.onlineTrans2Protocol(type, text);
		if ((protocol == null || protocol.length() == 0) && text.trim().length() > 0) {
			try {
				protocol = new JSONObject().put("rc", 0).put("text", text)
						.put("service", "cn.gardario.web").toString();
			} catch (JSONException e) {
				protocol = "";
			}
		}
		listener.onPVRResult(1, protocol);
	}

	public void release() {
		heard = null;
		handler.removeCallbacksAndMessages(null);
	}

	public void setUscDomain(String domain) {
	}

	public void setRecordSavePath(String path) {
	}

	public void setParam(int frontSilence, int backSilence) {
	}

	public void setDeviceId(String deviceId) {
	}

	public void setChannel(String channel) {
	}

	public void setSceneId(String sceneId) {
	}

	public void setGps(String longitude, String latitude) {
	}

	public void setExtraParam(String city) {
	}

	public void setLanguage(String language) {
	}

	public void setUserId(String userId) {
	}

	public void setSceneValues(String key, String value) {
	}
}
