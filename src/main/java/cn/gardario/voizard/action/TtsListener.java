package cn.gardario.voizard.action;

import cn.gardario.tts.TTSPlayerListener;

/**
 * Keeps the receiver's speaking flag in step with the announcement.
 */
class TtsListener implements TTSPlayerListener {

	final PhoneStateChangeReceiver receiver;

	TtsListener(PhoneStateChangeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onPlayBegin() {
		// speaking gates the face-down check in SensorListener.
		receiver.speaking = true;
	}

	@Override
	public void onPlayEnd() {
		receiver.speaking = false;
	}

	@Override
	public void onBuffer() {
	}
}
