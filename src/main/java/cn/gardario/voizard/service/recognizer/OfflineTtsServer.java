package cn.gardario.voizard.service.recognizer;

import android.content.Context;

import cn.gardario.voizard.tts.TtsPresenter;

/**
 * The BASE_SERVER_OFFLINE_TTS component: speaks the replies through the TtsPresenter and tells the
 * TtsStateListener set on it how playback goes.
 */
public class OfflineTtsServer implements TtsControl, TtsPresenter.PresenterCallback {
	private TtsPresenter presenter;
	/**
	 * Null until set; playback events before that are dropped.
	 */
	private TtsStateListener ttsStateListener = null;

	public OfflineTtsServer(Context context) {
		presenter = new TtsPresenter(context);
		// This object is the presenter's callback, so its playback events reach onPlayBegin and
		// the others below.
		presenter.setCallback(this);
	}

	public void setTtsStateListener(TtsStateListener listener) {
		ttsStateListener = listener;
	}

	@Override
	public void onResult(String text) {
		presenter.play(text);
	}

	@Override
	public void onReset() {
		presenter.stop();
	}

	/**
	 * pause and resume are not part of TtsControl; callers need the OfflineTtsServer type.
	 */
	public void pause() {
		presenter.pause();
	}

	public void resume() {
		presenter.resume();
	}

	@Override
	public void onPlayBegin() {
		if (ttsStateListener != null) {
			ttsStateListener.onPlayTTSBegin();
		}
	}

	@Override
	public void onPlayEnd() {
		if (ttsStateListener != null) {
			ttsStateListener.onPlayTTSEnd();
		}
	}

	@Override
	public void onPause() {
		if (ttsStateListener != null) {
			ttsStateListener.onPlayTTSPause();
		}
	}

	@Override
	public void onResume() {
		if (ttsStateListener != null) {
			ttsStateListener.onPlayTTSResume();
		}
	}
}
