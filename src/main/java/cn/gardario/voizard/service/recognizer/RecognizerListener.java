package cn.gardario.voizard.service.recognizer;

/**
 * Events of a talk: recording, volume, the partial and final text, the command JSON
 * (onTalkResult), cancel and errors.
 */
public interface RecognizerListener {

	void onInitDone();

	void onRecordingStart();

	void onRecordingStop();

	/**
	 * TalkReceiver passes 0 when the broadcast carries no volume.
	 */
	void onVolume(int volume);

	void onPartialResult(String result);

	void onRecognitionResult(String result);

	void onTalkResult(String result);

	void onCancel();

	/**
	 * A code of 0 and a null message arrive when the broadcast lacks those extras.
	 */
	void onError(int errorCode, String errorMessage);
}
