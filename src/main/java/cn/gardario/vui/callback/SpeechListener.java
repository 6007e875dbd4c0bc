package cn.gardario.vui.callback;

/**
 * 合成相关的回调接口
 */
public interface SpeechListener {
    /**
     * 合成开始
     */
    public void onBegin();

    /**
     * 合成进度数据回调
     * 
     * @param data 回传数据
     */
    public void onData(Object data);

    /** 合成暂停回调 */
    public void onPause();

    /** 合成暂停后唤起回调 */
    public void onResume();

    /** 合成结束回调 */
    public void onFinish();

    /**
     * 获取要合成的文本
     * 
     * @return 要合成的文本
     */
    public String getText();
}
