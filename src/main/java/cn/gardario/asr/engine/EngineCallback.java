package cn.gardario.asr.engine;

import cn.gardario.util.RecognitionCallback;

import java.util.List;

/**
 * Engine events arrive here. Errors come as an int code and final results as a
 * RecognitionCallback.
 */
public interface EngineCallback {
	public void onStart();
	public void onIntermediateResult(List results, float score);
	public void onError(int errorCode);
	public void onResult(RecognitionCallback result);
	public void onEnd();
	public void onCancel();
	public void onStop();
}
