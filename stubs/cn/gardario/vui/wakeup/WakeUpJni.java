package cn.gardario.vui.wakeup;

import cn.gardario.recognizer.Microphone;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native wake-up engine (its library "wakeup" can't be had): the methods the
 * recognition thread calls are written in Java, the others stay native and unused. There is no
 * audio: recognize() hears what the microphone stand-in hears, and an utterance that is one of
 * the commands given to start() is taken and reported as "command,score"; any other utterance
 * is left for the recognizer. The long returned by initUserDataCompiler is the handle passed to
 * getTagsInfo, compileUserData and destroyUserDataCompiler.
 */
public class WakeUpJni {

    /** Score of a command heard: above the default thresholds (-7.5, -8.0). */
    private static final float HIT_SCORE = 0f;

    private List<String> commands = Arrays.asList(new String[0]);
    private String result = EMPTY_STRING;
    private byte[] pcm;

    /**
     * Status values for native return codes. STATUS_ERROR is the only negative one.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_ERROR = -1;
    public static final String EMPTY_STRING = "";

    /**
     * WakeUp搜索网络初始化
     * 
     * @param path 语法列表的路径
     * @param type 类型
     * @return 错误码
     */
    public native int init(String path, short type);

    /**
     * 检查config文件的MD5
     * 
     * @param path 需要检查的文件的路径
     */
    public native int crcCheck(String path);

    /**
     * 传入音频数据并开始识别，获取识别结果调用getResult()
     * 
     * @param pcm 音频数据
     * @param size 音频数据的长度，可能小于数组pcm的大小
     */
    public int recognize(byte[] pcm, int size) {
        result = EMPTY_STRING;
        String heard = Microphone.peek();
        if (heard.length() > 0 && commands.contains(heard)) {
            Microphone.listen();
            result = heard + "," + HIT_SCORE;
            this.pcm = pcm;
        }
        return STATUS_OK;
    }

    /**
     * 检测激活唤醒词
     * 
     * @param pcm 音频数据
     * @param size 音频数据的长度，可能小于数组pcm的大小
     */
    public native int isactive(byte[] pcm, int size);

    /**
     * getTagsInfo 返回词条相关信息
     * 
     * @param compiler 词条编译器
     * @return 词条相关信息
     */
    public native String getTagsInfo(long compiler);

    /**
     * 获取识别结果
     * 
     * @return 上一次识别的结果。
     */
    public String getResult() {
        return result;
    }

    /**
     * 返回检测到唤醒词时提供的与唤醒词对应的音频数据
     * 
     * @return 唤醒词对应的音频数据
     */
    public byte[] getpcm() {
        return pcm;
    }

    /**
     * 终止识别
     */
    public native int cancel();

    /**
     * 开始一次识别过程
     * 
     * @param type 识别类型
     */
    public int start(String type, String tagInfo, String type2) {
        commands = Arrays.asList(tagInfo.split("#"));
        return STATUS_OK;
    }

    /**
     * 停止一次识别过程
     */
    public int stop() {
        return STATUS_OK;
    }

    /**
     * 释放识别组件资源
     */
    public native void release();

    /**
     * 设置字符串类型的识别参数
     */
    public native int setOptionString(int key, String value);

    /**
     * 设置整数类型的识别参数
     */
    public native int setOptionInt(int key, int value);

    /**
     * 用于编译用户词条
     */
    public native long initUserDataCompiler(String type);

    /**
     * 用于销毁用户词条编译器
     */
    public native void destroyUserDataCompiler(long asr_inst);

    /**
     * 用于编译用户词条
     */
    public native int compileUserData(long asr_inst, String key1, String key2);

}
