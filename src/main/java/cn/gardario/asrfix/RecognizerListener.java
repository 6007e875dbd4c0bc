/*
 * Callbacks that a recognizer fires while recording and recognizing, plus a query for whether
 * recording is active.
 */
package cn.gardario.asrfix;

import cn.gardario.asr.BaseListener;

public interface RecognizerListener extends BaseListener {
	public void onRecordingStart();
	public void onResult(String result, boolean isLast);
	public void onRecordingStop();
	public void onProgress(int progress);
	public void onError(int errorCode);
	public void onCancel();
	public void onEnd();
	public boolean isRecording();
}
