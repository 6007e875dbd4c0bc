package cn.gardario.vui.wakeup;

/**
 * Java binding to the native wake-up engine. The long returned by initUserDataCompiler is the
 * handle passed to getTagsInfo, compileUserData and destroyUserDataCompiler.
 */
public class WakeUpJni {
    static {
        // Runs once when the class is first loaded. If the wakeup library is missing, every native
        // method here fails with UnsatisfiedLinkError.
        System.loadLibrary("wakeup");
    }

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
    public native int recognize(byte[] pcm, int size);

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
    public native String getResult();

    /**
     * 返回检测到唤醒词时提供的与唤醒词对应的音频数据
     * 
     * @return 唤醒词对应的音频数据
     */
    public native byte[] getpcm();

    /**
     * 终止识别
     */
    public native int cancel();

    /**
     * 开始一次识别过程
     * 
     * @param type 识别类型
     */
    public native int start(String type, String tagInfo, String type2);

    /**
     * 停止一次识别过程
     */
    public native int stop();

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
