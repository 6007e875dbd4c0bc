package com.ht.tts;

/**
 * Receives the samples of one synthesis: begin, the PCM data, end.
 */
public interface SynthesizeListener {
	void onSynthesizeBegin();

	/**
	 * size is the number of samples in data to use.
	 */
	void onSynthesizeProcess(short[] data, int size);

	void onSynthesizeEnd();
}
