/*
 * Callbacks for one recording-and-recognition session: start, progress as total and current time,
 * stop, cancel, an ErrorInfo error, and the local result, optionally with a tag.
 */
package cn.gardario.vui.callback;

import cn.gardario.common.util.ErrorInfo;

/**
 * 识别相关的回调接口
 */
public interface RecognizeListener{
    /**
     * 录音开始回调
     */
    public void onStart();

    /** 录音进度回调 */
    public void onProgress(long totalTime, long currentTime);

    /** 录音结束回调 */
    public void onStop();

    /**
     * 录音取消回调
     */
    public void onCancel();

    /**
     * 录音出错回调
     */
    public void onError(ErrorInfo error);

    /**
     * 本地识别结果的回调 
     */
    public void onResult(String result);
    
    public void onResultWithExtra(String tag, String asr);
}
