package cn.gardario.vui.wakeup;

import cn.gardario.common.util.ErrorInfo;

/**
 * Events of the WakeUpRecognizer: init, recording start and stop, a command heard, errors.
 */
public interface WakeUpRecognizerListener {

    /**
     * Calls from WakeUpRecognizer arrive on the main thread.
     */
    public void onInitDone();

    public void onRecordingStart();

    public void onRecordingStop();

    public void onRecognizeStop();

    public void onResult(String command);

    public void onError(ErrorInfo error);
}
