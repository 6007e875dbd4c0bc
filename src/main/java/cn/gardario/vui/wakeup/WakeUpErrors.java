/*
 * Wake-up error codes, negative from -1001 to -1008, and a lookup that wraps a code in an
 * ErrorInfo with a Chinese description.
 */
package cn.gardario.vui.wakeup;

import cn.gardario.common.util.ErrorInfo;

public class WakeUpErrors {
    /**
     * The codes are distinct so the switch can tell them apart; a new code needs its own case, or
     * it falls to the default message.
     */
    public static final int ERROR_RECORD_DEVICE = -1001;
    public static final int ERROR_RECORD_EXCEPTION = -1002;
    public static final int ERROR_RECORD_STOP = -1003;
    public static final int ERROR_MODEL_INIT = -1004;
    public static final int ERROR_COMMAND = -1005;
    public static final int ERROR_RECOGNIZE = -1006;
    public static final int ERROR_RECOGNIZE_STOP = -1007;
    public static final int ERROR_NO_SPACE = -1008;

    /**
     * Never returns null: a code outside the table, such as -1009 or a positive code, keeps its
     * value and gets a generic unknown-error message.
     */
    public static ErrorInfo getErrorInfo(int error) {
        ErrorInfo errorInfo = null;
        switch (error) {
        case ERROR_RECORD_DEVICE:
            errorInfo = new ErrorInfo(error, "语音唤醒录音设备开启失败");
            break;
        case ERROR_RECORD_EXCEPTION:
            errorInfo = new ErrorInfo(error, "语音唤醒录音异常");
            break;
        case ERROR_RECORD_STOP:
            errorInfo = new ErrorInfo(error, "语音唤醒录音停止");
            break;
        case ERROR_MODEL_INIT:
            errorInfo = new ErrorInfo(error, "语音唤醒初始化模型失败");
            break;
        case ERROR_COMMAND:
            errorInfo = new ErrorInfo(error, "语音唤醒传入唤醒命令失败");
            break;
        case ERROR_RECOGNIZE:
            errorInfo = new ErrorInfo(error, "语音唤醒识别异常");
            break;
        case ERROR_RECOGNIZE_STOP:
            errorInfo = new ErrorInfo(error, "语音唤醒识别停止");
            break;
        case ERROR_NO_SPACE:
            errorInfo = new ErrorInfo(error, "语音唤醒检测到系统无更多的空间");
            break;
        default:
            errorInfo = new ErrorInfo(error, "未知错误");
            break;
        }
        return errorInfo;
    }
}
