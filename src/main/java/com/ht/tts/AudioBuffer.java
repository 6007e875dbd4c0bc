package com.ht.tts;

import java.util.LinkedList;

/**
 * The PCM samples between the synthesis thread and the player thread.
 */
public class AudioBuffer {
	private final LinkedList<short[]> chunks = new LinkedList<short[]>();
	private boolean ended = false;

	public synchronized void write(short[] data, int size) {
		// Copied, so the writer may reuse data after the call. Only the first size samples are
		// kept.
		short[] chunk = new short[size];
		System.arraycopy(data, 0, chunk, 0, size);
		chunks.add(chunk);
	}

	public synchronized void end() {
		ended = true;
	}

	public synchronized void clear() {
		chunks.clear();
		// Clearing also reopens the buffer for a new synthesis.
		ended = false;
	}

	/** The next chunk, or null when none is buffered yet. */
	synchronized short[] read() {
		return chunks.poll();
	}

	/** True when the synthesis has ended and every chunk has been read. */
	synchronized boolean isDrained() {
		return ended && chunks.isEmpty();
	}
}
