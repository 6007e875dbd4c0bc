package cn.gardario.vui.wakeup;

import cn.gardario.common.util.ErrorInfo;

/**
 * Lifecycle callbacks for wake-up. onWakeUp receives the detected word.
 */
public interface WakeUpListener {
    public void onStart();

    public void onWakeUp(String word);

    public void onStop();

    public void onError(ErrorInfo errorInfo);

    public void onRelease();
}
