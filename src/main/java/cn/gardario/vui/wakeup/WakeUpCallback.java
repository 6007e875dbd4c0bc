package cn.gardario.vui.wakeup;

/**
 * Receives the detected keyword or an error code, such as those in WakeUpErrors.
 */
public interface WakeUpCallback {
    /**
     * 检测到唤醒信息时回调
     * 
     * @param keyword 唤醒词
     */
    public void onWakeUp(String keyword);

    /**
     * 出错时回调
     * 
     * @param errorCode 错误码
     */
    public void onErrorCode(int errorCode);
}
