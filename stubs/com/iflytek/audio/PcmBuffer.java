package com.iflytek.audio;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Stand-in for the speech SDK's synthesis buffer (not in the tree): holds the text being spoken
 * and the PCM chunks synthesized for it until the player reads them.
 */
public class PcmBuffer {
	private final LinkedList<byte[]> chunks = new LinkedList<byte[]>();
	private String text = "";
	private boolean ended = false;

	public PcmBuffer(Context context, int sampleRate, boolean unused, String savePath) {
	}

	public synchronized void setText(String text) {
		this.text = text;
	}

	public synchronized String getText() {
		return text;
	}

	public synchronized void write(ArrayList<byte[]> data) {
		chunks.addAll(data);
	}

	public synchronized void end() {
		ended = true;
	}

	/** The next chunk, or null when none is buffered yet. */
	public synchronized byte[] read() {
		return chunks.poll();
	}

	/** True when the synthesis has ended and every chunk has been read. */
	public synchronized boolean isDrained() {
		return ended && chunks.isEmpty();
	}

	public synchronized void clear() {
		chunks.clear();
		ended = false;
	}
}
