package com.iflytek.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.MscException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the speech SDK's PCM player, the audio device (not in the tree): it plays a buffer
 * by reading its chunks on the main looper instead of writing them to the speaker, and records the
 * text of each buffer it plays. getSpokenTexts() is what was spoken, for tests and the start command.
 */
public class PcmPlayer {
	public enum State {
		INIT, PLAYING, PAUSED, STOPPED
	}

	public interface Listener {
		void onBegin();

		void onPaused();

		void onEnd(MscException error);
	}

	private static final List<String> spoken = new ArrayList<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private State state = State.INIT;
	private PcmBuffer buffer = null;
	private Listener listener = null;

	public PcmPlayer(Context context) {
	}

	public static List<String> getSpokenTexts() {
		synchronized (spoken) {
			return new ArrayList<String>(spoken);
		}
	}

	public static void clearSpokenTexts() {
		synchronized (spoken) {
			spoken.clear();
		}
	}

	public State getState() {
		return state;
	}

	public void play(PcmBuffer buffer, Listener listener) {
		this.buffer = buffer;
		this.listener = listener;
		state = State.PLAYING;
		synchronized (spoken) {
			spoken.add(buffer.getText());
		}
		listener.onBegin();
		handler.post(drain);
	}

	public void pause() {
		if (state == State.PLAYING) {
			state = State.PAUSED;
			handler.removeCallbacks(drain);
			listener.onPaused();
		}
	}

	public void resume() {
		if (state == State.PAUSED) {
			state = State.PLAYING;
			handler.post(drain);
		}
	}

	public void stop() {
		state = State.STOPPED;
		handler.removeCallbacks(drain);
	}

	private final Runnable drain = new Runnable() {
		@Override
		public void run() {
			if (state != State.PLAYING) {
				return;
			}
			while (buffer.read() != null) {
				// each chunk is played as it arrives
			}
			if (buffer.isDrained()) {
				state = State.STOPPED;
				listener.onEnd(null);
			} else {
				handler.postDelayed(this, 20);
			}
		}
	};
}
