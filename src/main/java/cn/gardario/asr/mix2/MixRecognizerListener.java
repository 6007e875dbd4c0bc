/*
 * Extends the base mix listener with the callbacks MixRecognizer calls: parsed result lines,
 * mapped errors, finish and cancel; onResult's second argument receives the parse score, whatever
 * its name.
 */
package cn.gardario.asr.mix2;

import cn.gardario.util.RecognitionError;

import java.util.List;

/**
 * 识别监听器接口，接收识别过程中的识别结果、错误等信息。
 * 
 */
public interface MixRecognizerListener extends cn.gardario.asr.mix.MixRecognizerListener {

	/**
	 * 返回语音识别结果
	 */
	public void onResult(List results, float latency);

	/**
	 * 返回错误信息
	 */
	public void onRecognitionError(RecognitionError error);

	/**
	 * 识别结束
	 */
	public void onFinish();

	public void onCancel();
}
