/*
 * Synthesizes text on a background thread and streams the resulting audio to a RecognizeListener.
 * execute stores the inputs and starts the thread. run opens a StreamBuffer session, writes the
 * text as GB2312 bytes, then polls for audio and hands it over in batches with a progress
 * percentage. The timeout restarts whenever data arrives, and abort from another thread ends the
 * loops and stops further callbacks.
 */
package com.iflytek.msc.transfer;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.msc.StringUtils;
import com.iflytek.msc.util.MscLog;
import com.iflytek.msc.util.ParamSetter;
import com.iflytek.msc.util.ProgressUtil;
import com.iflytek.msc.util.ParamUtil;
import com.iflytek.speech.MscException;
import com.iflytek.speech.MscSession;
import com.iflytek.speech.RecognizeListener;

import java.util.ArrayList;

public class TransferThread extends Thread {
	/**
	 * Set in the finally block of run, so they hold the traffic counts of the latest finished
	 * session.
	 */
	public static int upFlow = 0;
	public static int downFlow = 0;

	protected Context context = null;
	private String text = "";
	private String params = "";
	private boolean aborted = false;
	private StreamBuffer session = null;
	private RecognizeListener listener = null;
	private ArrayList<byte[]> chunks = null;
	private int offset = 0;
	private int flushedOffset = 0;
	private long lastActivityTime = 0;
	private MscException error = null;
	private int timeoutMs = 20000;

	public TransferThread(Context context) {
		this.context = context;
		session = new StreamBuffer();
		chunks = new ArrayList<byte[]>();
	}

	/**
	 * Throws once more than timeout milliseconds have passed: with startTime 1000 and timeout
	 * 20000, a check at 21001 throws but one at 21000 does not.
	 */
	public static void checkTimeout(long startTime, int timeout)
			throws MscException {
		if (SystemClock.elapsedRealtime() - startTime > timeout) {
			throw new MscException(2, 30000);
		}
	}

	public synchronized void abort() {
		listener = null;
		aborted = true;
	}

	/**
	 * Null or empty text is reported at once on the calling thread, and the thread is never
	 * started.
	 */
	public void execute(String text, String params, RecognizeListener listener) {
		this.text = text;
		this.params = params;
		this.listener = listener;

		if (null == text || TextUtils.isEmpty(text)) {
			this.listener.onError(new MscException(13, 30000));
		} else {
			start();
		}
	}

	@Override
	public void run() {
		try {
			if (!StringUtils.isValid(params)) {
				ParamSetter.apply(context);
			}

			StreamBuffer.init(context, MscSession.getLoginParams());

			timeoutMs = ParamUtil.getInt(params, "timeout=", timeoutMs);			
			lastActivityTime = SystemClock.elapsedRealtime();
			// Retries every 50 ms until the session opens, abort is called, or the timeout
			// measured from before the first attempt passes.
			while (!aborted && !session.open(context, params, "gb2312")) {
				sleep(50);
				checkTimeout(lastActivityTime, timeoutMs);
			}

			if (!aborted) {
				session.write(text.getBytes("gb2312"));
			}

			while (!aborted && !session.isFinished()) {

				byte[] audioData = session.read();
				if (null != audioData) {
					if (null != listener) {
						// A batch is delivered when the offset moves: with offset 5 and a
						// 20-character text, the listener gets 5*100/20 = 25 percent and the range
						// from flushedOffset to 5.
						int newOffset = session.getSize() / 2 - 1;
						if (0 != offset && newOffset != offset
								&& chunks.size() > 0) {
							int recognizedCount = (int) (offset * 100 / text
									.length());
							listener.onBufferData(chunks, recognizedCount,
									flushedOffset, offset);
							chunks = new ArrayList<byte[]>();
							flushedOffset = offset;
						}

						lastActivityTime = SystemClock.elapsedRealtime();
						offset = newOffset;
						chunks.add(audioData);
						ProgressUtil.tick();
					}
				}

				checkTimeout(lastActivityTime, timeoutMs);
				sleep(30);
			}

			if (!aborted && null != listener) {
				listener.onBufferData(chunks, 100, this.flushedOffset,
						this.text.length());
			}
		} catch (MscException ex) {
			error = ex;
		} catch (Exception e) {
			MscLog.log("Exception = " + e.toString());
			error = new MscException(e);
		} finally {
			upFlow = (int) session.getCount("upflow" + (char) 0);
			downFlow = (int) session.getCount("downflow" + (char) 0);
			session.setStatus("user abort" + (char) 0);
			// Read into a local because abort may clear the field concurrently; onError runs on
			// success too, then with a null error.
			RecognizeListener current = listener;
			if (null != current)
				current.onError(error);
		}
	}
}
