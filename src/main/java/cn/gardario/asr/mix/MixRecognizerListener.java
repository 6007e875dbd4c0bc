package cn.gardario.asr.mix;

import cn.gardario.asrfix.FixListener;
import cn.gardario.util.RecognitionCallback;

/**
 * 混合识别结果监听器类。
 * 
 * @see cn.gardario.asrfix.FixListener
 */
public interface MixRecognizerListener extends FixListener {

	/**
	 * 识别的中间结果回调。
	 * 
	 * @param partialText 中间结果
	 */
	public void onPartialResult(String partialText, boolean isLast);

	/**
	 * 识别最终结果回调
	 * 
	 * @param result 识别的最终结果
	 */
	public void onFinalResult(RecognitionCallback result);

	/**
	 * 识别出错
	 * 
	 * @param result 错误信息 详见{@link RecognitionCallback}
	 */
	public void onError(RecognitionCallback result);

	/**
	 * 识别结束回调
	 */
	public void onEnd();
}
