package com.ht.tts;

import android.util.Log;

/**
 * Synthesizes one text with the engine and hands the samples to its listener. A listener set to
 * null stops the delivery.
 */
public class SynthesizeThread extends Thread {
	private static final String TAG = "SynthesizeThread";

	private final String text;
	private final boolean debug;
	private volatile SynthesizeListener listener;

	public SynthesizeThread(String text, boolean debug) {
		this.text = text;
		this.debug = debug;
	}

	public void setSynthesizeListener(SynthesizeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		SynthesizeListener current = listener;
		if (current != null) {
			current.onSynthesizeBegin();
		}
		// Blocks until the whole text is synthesized. All samples then arrive in one call.
		short[] data = SVTTS.TTS_Synthesize(text);
		if (debug) {
			Log.d(TAG, "synthesized " + (data == null ? 0 : data.length) + " samples: " + text);
		}
		// Re-read before each call, so a listener cleared during synthesis gets no further calls.
		current = listener;
		// A null result skips the data call, but the end is still reported.
		if (current != null && data != null) {
			current.onSynthesizeProcess(data, data.length);
		}
		current = listener;
		if (current != null) {
			current.onSynthesizeEnd();
		}
	}
}
