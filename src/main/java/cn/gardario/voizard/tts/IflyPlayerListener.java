package cn.gardario.voizard.tts;

import com.iflytek.speech.MscException;
import com.iflytek.speech.TtsListener;

import cn.gardario.util.log.Logger;

/**
 * Maps engine callbacks to playback events: onBegin to onPlayBegin, onCancel to onPause, onError to
 * onPlayEnd (the engine ends each session with onError, null when it played through).
 * The rest are ignored, and none maps to onResume.
 */
class IflyPlayerListener implements TtsListener {
	final IflyTtsEngine engine;
	
	IflyPlayerListener(IflyTtsEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onEnd() {
	}

	@Override
	public void onBufferProgress(int progress, int beginPos, int endPos) {
	}

	@Override
	public void onBegin() {
		Logger.debug(IflyTtsEngine.TAG, "onPlayBegin");
		if (engine.playbackListener != null) {
			engine.playbackListener.onPlayBegin();
		}
	}

	@Override
	public void onCancel() {
		Logger.debug(IflyTtsEngine.TAG, "onPlayPaused");
		if (engine.playbackListener != null) {
			engine.playbackListener.onPause();
		}
	}

	@Override
	public void onError(MscException error) {
		Logger.debug(IflyTtsEngine.TAG, "onEnd");
		if (engine.playbackListener != null) {
			engine.playbackListener.onPlayEnd();
		}
	}

	@Override
	public void onProgress(int progress, int beginPos, int endPos) {
	}

}
