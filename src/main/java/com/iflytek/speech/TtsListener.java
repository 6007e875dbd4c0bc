/*
 * Callbacks for a speech synthesis run: start, buffering and playback progress with begin and end
 * positions, errors, completion and cancellation.
 */
package com.iflytek.speech;

public interface TtsListener {
	public void onBegin();
	public void onBufferProgress(int progress, int beginPos, int endPos);
	public void onProgress(int progress, int beginPos, int endPos);
	public void onError(MscException error);
	public void onEnd();
	public void onCancel();
}
