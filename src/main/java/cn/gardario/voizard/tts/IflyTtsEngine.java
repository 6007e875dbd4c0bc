/*
 * Wraps the iFlytek SpeechManager behind TtsEngine and reports playback events to one
 * TtsPlaybackListener. Speech begin, pause and end arrive asynchronously through
 * IflyPlayerListener, while stop and cancel report onPlayEnd and onError directly after cleanup.
 * The ready flag changes only through setReady. release only drops the synthesizer, after which
 * speak logs an error and the other controls do nothing.
 */
package cn.gardario.voizard.tts;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.speech.SpeechManager;
import com.iflytek.speech.TtsListener;

import cn.gardario.util.log.Logger;

public class IflyTtsEngine implements TtsEngine {
	public static final String TAG = "iFlyTTS";

	private boolean ready = false;
	private SpeechManager synthesizer = null;

	TtsPlaybackListener playbackListener = null;

	@Override
	public void init(Context context, String arg) {
		synthesizer = SpeechManager.createInstance(context, "appid=YOUR_APP_ID");
	}

	@Override
	public void release() {
		synthesizer = null;
	}

	@Override
	public void speak(String content) {
		if (!TextUtils.isEmpty(content)) {
			if (synthesizer != null) {
				synthesizer.startTts(content, null, synthesizerListener);
			} else {
				Logger.error("Test", "mSynthesizerPlayer is null");
			}

			if (playbackListener != null) {
				// onStop is sent as soon as startTts returns, not when speech finishes, and it is
				// sent even when the synthesizer is null.
				playbackListener.onStop();
			}
		}
	}

	@Override
	public void pause() {
		if (synthesizer != null) {
			synthesizer.pause();
		}
	}

	@Override
	public void resume() {
		if (synthesizer != null) {
			synthesizer.resume();
		}
	}

	@Override
	public void stop() {
		if (synthesizer != null) {
			synthesizer.cleanup();
		}

		if (playbackListener != null) {
			playbackListener.onPlayEnd();
		}
	}

	@Override
	public void cancel() {
		if (synthesizer != null) {
			synthesizer.cleanup();
		}

		if (playbackListener != null) {
			playbackListener.onError();
		}
	}

	@Override
	public int getState() {
		return 0;
	}

	private TtsListener synthesizerListener = new IflyPlayerListener(this);

	public void setPlaybackListener(TtsPlaybackListener playbackListener) {
		this.playbackListener = playbackListener;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void setReady(boolean isReady) {
		ready = isReady;
	}

}
