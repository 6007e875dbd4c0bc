package com.ht.tts;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the offline TTS engine's native library (SVTTS), which can't be had. It makes no
 * sound: a text synthesizes to 100 ms of silent 16 kHz PCM a character, and each text is recorded.
 * getSpokenTexts() is what was spoken, for tests and the start command.
 */
public class SVTTS {
	private static final int SAMPLES_PER_CHAR = 1600;
	private static final List<String> spoken = new ArrayList<String>();

	/** The stand-in has no model to load. */
	public static int createEngines(int count, String modelFile) {
		return 0;
	}

	public static short[] TTS_Synthesize(String text) {
		synchronized (spoken) {
			spoken.add(text);
		}
		return new short[text.length() * SAMPLES_PER_CHAR];
	}

	public static void TTS_Stop() {
	}

	public static void releaseEngines() {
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
}
