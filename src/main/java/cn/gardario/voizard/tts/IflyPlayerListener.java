package cn.gardario.voizard.tts;

import com.iflytek.speech.c;
import com.iflytek.speech.e;

import cn.gardario.util.log.Logger;

/**
 * Maps engine callbacks to playback events: c() to onPlayBegin, b() to onPause, a(c) to onPlayEnd.
 * The rest are ignored, and none maps to onResume.
 */
class IflyPlayerListener implements e {
	final IflyTtsEngine engine;
	
	IflyPlayerListener(IflyTtsEngine engine) {
		this.engine = engine;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(int arg0, int arg1, int arg2) {
	}

	@Override
	public void c() {
		Logger.debug(IflyTtsEngine.TAG, "onPlayBegin");
		if (engine.playbackListener != null) {
			engine.playbackListener.onPlayBegin();
		}
	}

	@Override
	public void b() {
		Logger.debug(IflyTtsEngine.TAG, "onPlayPaused");
		if (engine.playbackListener != null) {
			engine.playbackListener.onPause();
		}
	}

	@Override
	public void a(c arg0) {
		Logger.debug(IflyTtsEngine.TAG, "onEnd");
		if (engine.playbackListener != null) {
			engine.playbackListener.onPlayEnd();
		}
	}

	@Override
	public void b(int arg0, int arg1, int arg2) {
	}

}
