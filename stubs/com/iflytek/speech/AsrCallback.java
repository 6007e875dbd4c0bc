package com.iflytek.speech;

import com.iflytek.audio.PcmPlayer;

import java.util.ArrayList;

/**
 * Stand-in for the speech SDK's synthesis session listener (not in the tree): fills the manager's
 * buffer with the synthesized audio and starts playback once bft percent is buffered. The session
 * ends with onError, null when it synthesized the whole text.
 */
class AsrCallback implements RecognizeListener {
	final SpeechManager manager;

	AsrCallback(SpeechManager manager) {
		this.manager = manager;
	}

	@Override
	public void onBufferData(ArrayList<byte[]> candidates, int percent, int beginPos, int endPos) {
		manager.buffer.write(candidates);
		manager.ttsListener.onBufferProgress(percent, beginPos, endPos);
		if (percent >= manager.bftLevel && manager.player.getState() == PcmPlayer.State.INIT) {
			manager.play();
		}
	}

	@Override
	public void onEnd() {
		manager.buffer.end();
	}

	@Override
	public void onError(MscException error) {
		if (error != null) {
			manager.cleanup();
			manager.ttsListener.onError(error);
			return;
		}
		manager.buffer.end();
		manager.ttsListener.onEnd();
		if (manager.player.getState() == PcmPlayer.State.INIT) {
			manager.play();
		}
	}
}
