/*
 * Adapts RecognitionCallback to RecognizerCore by forwarding each event, with its arguments
 * unchanged, to the matching handle method on the owning core; isRecognizing is answered by the
 * core as well.
 */
package cn.gardario.asrfix;

class ListenerBridge implements RecognitionCallback{
	/**
	 * Set once in the constructor, and every callback goes through it, so a null core makes each
	 * callback throw NullPointerException.
	 */
	final RecognizerCore owner;
	
	ListenerBridge(RecognizerCore core) {
		owner = core;
	}

	@Override
	public void onReady() {
		owner.handleReady();
	}

	@Override
	public void onStatus(int code) {
		owner.handleStatus(code);
	}

	@Override
	public void onResult(String result, boolean corrected) {
		owner.handleResult(result, corrected);
	}

	@Override
	public void onRecordData(boolean isSpeech, byte[] data, int offset, int length) {
		owner.handleRecordData(isSpeech, data, offset, length);
	}

	@Override
	public void onRecordingStart() {
		owner.handleRecordingStart();
	}

	@Override
	public void onVolume(int volume) {
		owner.handleVolume(volume);
	}

	@Override
	public void onFinish() {
		owner.handleFinish();
	}

	@Override
	public void onError(int code) {
		owner.handleError(code);
	}

	@Override
	public void onCancel() {
		owner.handleCancel();
	}

	@Override
	public void onRecordingStop() {
		owner.handleRecordingStop();
	}

	@Override
	public void onEnd() {
		owner.handleEnd();
	}

	@Override
	public boolean isRecognizing() {
		return owner.isRecognizing();
	}
}
