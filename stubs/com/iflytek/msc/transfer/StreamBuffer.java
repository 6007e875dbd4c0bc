package com.iflytek.msc.transfer;

import android.content.Context;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the speech SDK's cloud synthesis session, the synthesizer (not in the tree). It
 * makes no sound: each character of the text written to it becomes one chunk of silent 16-bit PCM
 * (100 ms at 16 kHz). getSize() is the number of text bytes synthesized so far.
 */
public class StreamBuffer {
	private static final int CHUNK_BYTES = 3200;

	private String text = null;
	private String encoding = "gb2312";
	private int position = 0;
	private int size = 0;
	private long upflow = 0;
	private long downflow = 0;
	private String status = "";

	public static void init(Context context, String loginParams) {
		synchronized (TransferEngine.class) {
			TransferEngine.active = true;
		}
	}

	public boolean open(Context context, String params, String encoding) {
		this.encoding = encoding;
		return TransferEngine.isActive();
	}

	public void write(byte[] data) throws UnsupportedEncodingException {
		text = new String(data, encoding);
		upflow += data.length;
		synchronized (TransferEngine.class) {
			TransferEngine.upflow += data.length;
		}
	}

	public boolean isFinished() {
		return text == null || position >= text.length();
	}

	public byte[] read() throws UnsupportedEncodingException {
		if (isFinished()) {
			return null;
		}
		size += text.substring(position, position + 1).getBytes(encoding).length;
		position++;
		downflow += CHUNK_BYTES;
		synchronized (TransferEngine.class) {
			TransferEngine.downflow += CHUNK_BYTES;
		}
		return new byte[CHUNK_BYTES];
	}

	public int getSize() {
		return size;
	}

	public long getCount(String key) {
		return key.startsWith("upflow") ? upflow : downflow;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
