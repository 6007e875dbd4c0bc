/*
 * Worker thread that takes audio buffers from a BlockingQueue filled elsewhere, feeds each one to
 * the wake-up recognizer and reports a detected command through WakeUpCallback. run() starts the
 * recognizer with the configured commands, then polls the queue until requestStop() sets the
 * volatile flag. A result of the form "keyword,score" whose score exceeds
 * WakeupHelper.wakeupThreshold is passed to onWakeUp when a callback is set. When recordingFolder
 * is set, raw audio and one result line per buffer are also written to files. After the loop,
 * recognizer and queue are stopped and cleared, so the instance can't be reused.
 */
package cn.gardario.vui.wakeup;

import android.content.Context;
import android.text.TextUtils;

import cn.gardario.util.FileUtils;
import cn.gardario.util.log.Logger;
import cn.gardario.config.WakeupHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Class to perform recognition in a separate thread from the audio input capture thread.
 */
public class RecognitionThread extends Thread {

	private static final String TAG = "WakeUpRecognitionThread";

	private static final int POLL_TIMEOUT_MS = 200;

	private WakeUpCallback callback = null;

	/**
	 * Volatile, so a stop requested from another thread is seen at the next loop check, within
	 * about one 200 ms poll plus one recognition.
	 */
	private volatile boolean stopRequested = false;

	private WakeUpJni recognizer = null;

	boolean saveEnabled = false;

	private BlockingQueue<byte[]> queue = null;

	private byte[] lastBuffer;

	public RecognitionThread(Context context, WakeUpJni recognizer, BlockingQueue<byte[]> queue) {
		this.recognizer = recognizer;
		this.queue = queue;
		// Turns the static gate shared by every VoiceDetector back on.
		VoiceDetector.enabled = true;
		saveEnabled = !TextUtils.isEmpty(WakeupHelper.recordingFolder);
	}

	public void requestStop() {
		stopRequested = true;
	}

	public void release() {
		requestStop();
		// Clearing the callback means no wake-up or error is delivered after release, even while
		// the loop is still finishing.
		callback = null;
	}

	// Starts the engine with the wake-up commands joined by '#'.
	private boolean startRecognizer() {
		String joinedCommands = "";
		if (null != WakeupHelper.wakeupCommands && WakeupHelper.wakeupCommands.size() > 0) {
			// Each command gets a trailing '#', so ["hi", "hey"] becomes "hi#hey#"; no commands
			// gives an empty string.
			for (int i = 0; i < WakeupHelper.wakeupCommands.size(); i++) {
				joinedCommands += WakeupHelper.wakeupCommands.get(i) + "#";
			}
		}
		String jniLogPath = FileUtils.getExternalStoragePath() + "/wakeup/pcm_log/jni_log";
		int recognizeCode = recognizer.start("", joinedCommands, "");
		Logger.i(TAG, "Wakeup Command:" + joinedCommands);

		// Only code 0 counts as started.
		if (recognizeCode == 0) {
			Logger.w(TAG, "init RECOGNIZER_OK");
			return true;
		} else {
			Logger.e(TAG, "recogniton -> start error=" + recognizeCode);
			return false;
		}
	}

	private void saveAudio(byte[] audio, int offset, int size) {
		// Each buffer opens, writes and closes its own stream, named from
		// WakeupHelper.getHourTimestamp().
		FileOutputStream fos = WakeupHelper.createOutputStream(WakeupHelper.getHourTimestamp(), ".pcm", true);
		try {
			fos.write(audio, offset, size);
			fos.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	private void saveResult(byte[] audio, int offset, int size) {
		FileOutputStream fos = WakeupHelper.createOutputStream("Recognition_result", ".txt", true);
		try {
			fos.write(audio, offset, size);
			fos.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void run() {

		boolean isStartSuccessful = startRecognizer();
        Logger.i(TAG, "--WakeUpRecognitionThread-run-"+WakeupHelper.wakeupTestActive+" "+isStartSuccessful+" "+ stopRequested);
		// The loop runs only when wakeupTestActive is set and the start succeeded. Otherwise
		// ERROR_COMMAND is reported, and an engine that did start is stopped.
		if (WakeupHelper.wakeupTestActive && isStartSuccessful) {

			try {
				byte[] queueHeadBuffer;
				int recognizeCode;
				String tmpResult;
				while (!stopRequested) {
					// Waits at most 200 ms, so a stop request is noticed even while no audio
					// arrives; on timeout it yields null and the loop checks the flag again.
					queueHeadBuffer = queue.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);

					if (queueHeadBuffer != null) {
						// Save a copy of the audio.
						if (saveEnabled) {
							saveAudio(queueHeadBuffer, 0, queueHeadBuffer.length);
						}

						// Do the recognition.
						if (null != recognizer) {
							String logTmp = "";
							recognizeCode = recognizer.recognize(queueHeadBuffer, queueHeadBuffer.length);

							tmpResult = recognizer.getResult();
							logTmp = WakeupHelper.getMillisTimestamp() + ":" + "Juc recognize " + "recognizeCode : " + recognizeCode
									+ " ;mCommResult : " + tmpResult + "\n";
							if (saveEnabled) {
								try {
									saveResult(logTmp.getBytes("UTF-8"), 0, logTmp.getBytes("UTF-8").length);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							// A negative code skips only this buffer; the recognizer keeps
							// running.
							if (recognizeCode < 0) {
								// Log the error and go on with the next buffer.
								Logger.w(TAG, logTmp);
								continue;
							}

							if (TextUtils.isEmpty(tmpResult)) {
								continue;
							}
							if (null != tmpResult) {
								String[] result = tmpResult.split(",");
								// Only exactly two comma-separated fields are accepted, and the
								// score must be strictly greater: with a threshold of -7.5,
								// "hi,-6.2" wakes (-6.2 > -7.5) while "hi,-8.1" does not.
								if (null != result && result.length == 2) {
									if (!TextUtils.isEmpty(result[1])
											&& Float.parseFloat(result[1]) > WakeupHelper.wakeupThreshold) {
										if (null != callback) {
                                            // The recognizer's audio for the hit is stored before
                                            // notifying, so getLastBuffer() already returns it
                                            // inside onWakeUp.
                                            lastBuffer = this.recognizer.getpcm();
                                            callback.onWakeUp(result[0]);
										}
									}
								}
							}
						} else {
							if (null != callback) {
								Logger.e(TAG, "Juc null!");
								callback.onErrorCode(WakeUpErrors.ERROR_RECOGNIZE);
								break;
							}
						}
					} else {
                        Logger.i(TAG, "--queueHeadBuffer == null-run-");
					}
				}
			} catch (InterruptedException e) {
				Logger.e(TAG, e.getMessage());
				if (callback != null) {
					callback.onErrorCode(WakeUpErrors.ERROR_RECOGNIZE);
				}
			}
			// Finish recognizing
			Logger.i(TAG, "Break out of recognition loop.");
			if (null != recognizer) {
				recognizer.stop();
				recognizer = null;
			}
			queue = null;
		} else {
			if (isStartSuccessful) {
				recognizer.stop();
			}
			if (null != callback) {
				callback.onErrorCode(WakeUpErrors.ERROR_COMMAND);
			}
		}

	}

	public void setCallback(WakeUpCallback wakeUpCallback) {
		this.callback = wakeUpCallback;
	}
    public byte[] getLastBuffer(){
        return lastBuffer;
    }
}
