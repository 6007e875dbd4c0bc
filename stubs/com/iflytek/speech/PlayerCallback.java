package com.iflytek.speech;

import com.iflytek.audio.PcmPlayer;

/**
 * Stand-in for the speech SDK's playback listener (not in the tree): reports the player's events to
 * the manager's TtsListener. A pause is reported as onCancel; the end of playback as onError, with
 * null when it played through.
 */
class PlayerCallback implements PcmPlayer.Listener {
	final SpeechManager manager;

	PlayerCallback(SpeechManager manager) {
		this.manager = manager;
	}

	@Override
	public void onBegin() {
		manager.ttsListener.onBegin();
	}

	@Override
	public void onPaused() {
		manager.ttsListener.onCancel();
	}

	@Override
	public void onEnd(MscException error) {
		manager.ttsListener.onError(error);
	}
}
