/*
 * Front end for speech output. It builds an IflyTtsEngine in its constructor and passes each call
 * on when the engine exists. Engine events flow back through PresenterPlaybackListener into the
 * PresenterCallback set by setCallback. release frees the engine's synthesizer but keeps the
 * engine, so later calls still reach it.
 */
package cn.gardario.voizard.tts;

import android.content.Context;
import android.text.TextUtils;

import cn.gardario.util.log.Logger;

public class TtsPresenter {
	public static final String TAG = "TTSPresentor";

	private IflyTtsEngine engine = null;
	private Context context = null;
	
	public TtsPresenter(Context context) {
		this.context = context;
		initEngine();
	}

	private void initEngine() {
		Logger.debug(TAG, "initTTS");
		engine = new IflyTtsEngine();
		// playbackListener is declared at the end of the class, but as a field initializer it is
		// assigned before the constructor body calls this method, so a non-null listener is
		// passed.
		engine.setPlaybackListener(playbackListener);
		engine.init(this.context, null);
	}

	public void play(String content) {
		Logger.debug(TAG, "playTTS:tts " + content);
		if (engine != null && !TextUtils.isEmpty(content)) {
			engine.speak(content);
		}
	}
	
	public void stop() {
		Logger.debug(TAG, "stopTTS");
		if (engine != null) {
			engine.stop();
		}
	}
	
	public void cancel() {
		Logger.debug(TAG, "cancelTTS");
		if (engine != null) {
			engine.cancel();
		}
	}

	public void release() {
		Logger.debug(TAG, "releaseTTS");
		if (engine != null) {
			engine.release();
		}
	}

	public void pause() {
		Logger.debug(TAG, "pauseTTS");
		if (engine != null) {
			engine.pause();
		}
	}

	public void resume() {
		Logger.debug(TAG, "resumeTTS");
		if (engine != null) {
			engine.resume();
		}
	}

	public void setCallback(PresenterCallback callback) {
		this.callback = callback;
	}

	PresenterCallback callback = null;

	public interface PresenterCallback {
		public void onPlayBegin();

		public void onPlayEnd();

		public void onPause();

		public void onResume();
	}
	
	TtsPlaybackListener playbackListener = new PresenterPlaybackListener(this);
}
