package cn.gardario.voizard.activity;

import cn.gardario.voizard.view.RecognizerListener;

/**
 * Hands what the recognizer heard to the SMS editor. listening is true from the start of the
 * recording until it stops or is cancelled.
 */
class InputRecognizerListener implements
		cn.gardario.voizard.service.recognizer.RecognizerListener {

	final RecognizerListener listener;
	boolean listening = false;

	InputRecognizerListener(RecognizerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onInitDone() {
	}

	@Override
	public void onRecordingStart() {
		listening = true;
	}

	@Override
	public void onRecordingStop() {
		listening = false;
	}

	@Override
	public void onVolume(int volume) {
	}

	@Override
	public void onPartialResult(String result) {
	}

	@Override
	public void onRecognitionResult(String result) {
		// Only final results go to the editor; partial and talk results are dropped.
		listener.onRecognizerResult(result);
	}

	@Override
	public void onTalkResult(String result) {
	}

	@Override
	public void onCancel() {
		listening = false;
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		// Errors only clear listening; the editor is not told.
		listening = false;
	}
}
