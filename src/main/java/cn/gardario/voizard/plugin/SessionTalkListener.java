package cn.gardario.voizard.plugin;

import android.text.TextUtils;

import cn.gardario.util.JsonUtil;
import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.service.recognizer.RecognizerControl;
import cn.gardario.voizard.service.recognizer.RecognizerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The follow-up talk of a running session: while the voice box's session asks for free text
 * (getType() is TYPE_FREETEXT, e.g. the SMS text, then "发送" or "取消"), the next talk is of that
 * type and its result goes to that session instead of a new one. It listens after each talk result
 * and after a pick (VoiceBoxHandler 1009). Silence or a no-result ends the follow-up; the session's
 * view and buttons stay.
 */
class SessionTalkListener implements RecognizerListener {

	final TalkController controller;
	final VoiceBoxPlugin voiceBox;
	private RecognizerControl recognizer;

	SessionTalkListener(TalkController controller, VoiceBoxPlugin voiceBox) {
		this.controller = controller;
		this.voiceBox = voiceBox;
		recognizer = (RecognizerControl) ((MainApplication) controller.context.getApplicationContext())
				.lookupService("BASE_SERVER_RECOGNIZER");
	}

	void listen() {
		if (controller.plugin == voiceBox && voiceBox.session != null
				&& "TYPE_FREETEXT".equals(voiceBox.session.getType())) {
			recognizer.setRecognizerListener(this);
			recognizer.startRecognition(voiceBox.session.getType());
		}
	}

	/**
	 * Hands the recognizer back to the session when it listens itself (SMS dictation).
	 */
	private void end() {
		recognizer.setRecognizerListener(controller.plugin == voiceBox
				&& voiceBox.session instanceof RecognizerListener ? (RecognizerListener) voiceBox.session : null);
	}

	@Override
	public void onTalkResult(String result) {
		end();
		if (TextUtils.isEmpty(result) || controller.plugin != voiceBox || voiceBox.session == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (JsonUtil.optInt(json, "rc", 0) > 0) {
				return;
			}
			voiceBox.session.handle(json);
		} catch (JSONException e) {
			return;
		}
		listen();
	}

	@Override
	public void onCancel() {
		end();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		end();
	}

	@Override
	public void onInitDone() {
	}

	@Override
	public void onRecordingStart() {
	}

	@Override
	public void onRecordingStop() {
	}

	@Override
	public void onVolume(int volume) {
	}

	@Override
	public void onPartialResult(String result) {
	}

	@Override
	public void onRecognitionResult(String result) {
	}
}
