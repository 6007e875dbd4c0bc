package com.ht.tts;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.gardario.tts.TTSPlayerListener;

/**
 * Plays the samples of an AudioBuffer on an AudioTrack of the given stream until the buffer is
 * drained or stopPlay is called. In debug mode the samples are also saved to debug folder/tts.pcm.
 */
public class PlayerThread extends Thread {
	private static final int SAMPLE_RATE = 16000;

	private final boolean debug;
	private final int streamType;
	private String debugFolder;
	private AudioBuffer buffer;
	private volatile TTSPlayerListener listener;
	/**
	 * Guarded by the buffer's lock rather than being volatile.
	 */
	private boolean stopped = false;

	public PlayerThread(boolean debug, int streamType) {
		this.debug = debug;
		this.streamType = streamType;
	}

	public void setSource(String debugFolder, AudioBuffer buffer) {
		this.debugFolder = debugFolder;
		this.buffer = buffer;
	}

	public void setPlayerListener(TTSPlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * Must follow setSource, because the buffer is the lock.
	 */
	public void stopPlay() {
		// Taken under the buffer's lock, so this thread reads nothing more once it returns.
		synchronized (buffer) {
			stopped = true;
		}
	}

	@Override
	public void run() {
		int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack track = new AudioTrack(streamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 3200), AudioTrack.MODE_STREAM);
		FileOutputStream debugOut = null;
		try {
			if (debug) {
				new File(debugFolder).mkdirs();
				debugOut = new FileOutputStream(new File(debugFolder, "tts.pcm"));
			}
			track.play();
			// Read once into a local because the listener may be replaced from another thread.
			TTSPlayerListener current = listener;
			if (current != null) {
				current.onPlayBegin();
			}
			while (true) {
				short[] data;
				// The stop flag, the drained check and the read happen under one lock, so they are
				// seen together.
				synchronized (buffer) {
					if (stopped || buffer.isDrained()) {
						break;
					}
					data = buffer.read();
				}
				if (data == null) {
					// Nothing is buffered yet but synthesis has not ended, so poll again after 10
					// ms.
					sleep(10);
					continue;
				}
				track.write(data, 0, data.length);
				if (debugOut != null) {
					byte[] bytes = new byte[data.length * 2];
					for (int i = 0; i < data.length; i++) {
						// Little-endian, low byte first: 0x1234 is written as 0x34 then 0x12.
						bytes[2 * i] = (byte) data[i];
						bytes[2 * i + 1] = (byte) (data[i] >> 8);
					}
					debugOut.write(bytes);
				}
			}
		} catch (InterruptedException e) {
			// stopped
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The track is stopped and released on every exit, an interrupt included.
			track.stop();
			track.release();
			if (debugOut != null) {
				try {
					debugOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached on every exit except an unchecked exception.
		TTSPlayerListener current = listener;
		if (current != null) {
			current.onPlayEnd();
		}
	}
}
