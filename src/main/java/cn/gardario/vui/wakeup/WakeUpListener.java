/*
 * Receives wake-up lifecycle events: init finished, listening started or stopped, a detected word,
 * and errors.
 */
package cn.gardario.vui.wakeup;

import cn.gardario.common.util.ErrorInfo;

public interface WakeUpListener {
    public void onInitDone();

    public void onWakeUp(String word);

    public void onWakeupStart();

    public void onError(ErrorInfo errorInfo);

    public void onWakeupStop();
}
