package cn.gardario.asr.mix;

import cn.gardario.asr.RecognizerListener;

/**
 * 
 * @hide
 */
class RecognizerCallback implements RecognizerListener {
	final UscMixRecognizer owner;

	RecognizerCallback(UscMixRecognizer mixRecognizer) {
		owner = mixRecognizer;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStatus(int status) {
	}

	@Override
	public void onPartialResult(String result, boolean isCurrentFile) {
		if (owner.listener != null) {
			owner.listener.onPartialResult(result, isCurrentFile);
		}
	}

	@Override
	public void onAudioData(boolean isSpeech, byte[] data, int offset, int length) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onError(int errorType) {
		// The text is captured before the listener is told, so getOption(17) already returns it
		// inside onError.
		owner.resultText = owner.engine.getResultText();
		// Recording is stopped only for a nonzero error in online mode or after audio has ended.
		// Otherwise it continues.
		if (errorType != 0 && (1 == owner.mode || owner.audioEnded)) {
			owner.controller.stop(false);
		}
		// This is set for every error type, including 0, so isIdle returns true afterwards.
		owner.finished = true;
		if (owner.listener != null) {
			owner.listener.onError(owner.errorHelper.getError(errorType));
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish(int totalBytes) {
		owner.notifyFinish(totalBytes);
	}

	@Override
	public void onEndOfSpeech() {
		// do nothing
	}

	@Override
	public void onSessionEnd() {
	}

	@Override
	public void onReady() {
	}

}
