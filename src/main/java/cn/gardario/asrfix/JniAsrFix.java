/*
 * Wraps the native asrfix library: static calls compile user word lists and decode nets, while
 * each instance holds one native recognizer that must be initialized before use. Every instance
 * wrapper checks the initialized flag and returns a fallback (-1, -1000, null or an empty string)
 * instead of calling native code when it is false. initialize releases any engine already held
 * first, and startRecognition flushes and cancels an earlier session before starting.
 */
package cn.gardario.asrfix;

import cn.gardario.asr.punctuation.AsrLog;

public class JniAsrFix {
	public static final int RESULT_OK = 0;
	public static final int RESULT_PENDING = 1;
	public static final int RESULT_PARTIAL = 2;
	public static final int RESULT_FINAL = 3;
	public static final int RESULT_ERROR = -1;

	private static final int STATE_IDLE = 0;
	private static final int STATE_UNSET = -1;
	private static final int ERROR_CLOSED = -2;
	private static final int ERROR_TIMEOUT = -3;

	public static final int ERROR_NOT_READY = -2;
	public static final int ERROR_BAD_PARAM = -3;
	public static final int ERROR_LICENSE = -5;
	public static final int ERROR_IO = -4;
	public static final int ERROR_MODEL = -6;
	public static final int ERROR_CONFIG = -7;
	public static final int ERROR_UNSUPPORTED = -8;

	/**
	 * Bounds of the local error range used by clampErrorCode: mapped codes land between -63999 and
	 * -63600.
	 */
	public static final int ERROR_LOCAL_MIN = -63999;
	public static final int ERROR_LOCAL_BASE = -63600;

	public static final int OPTION_SLOT_LEVEL = 0;
	public static final int OPTION_SLOT_EOS = 1;
	public static final int OPTION_SLOT_BOS = 2;
	public static final int OPTION_SLOT_3 = 3;
	public static final int OPTION_SLOT_MAX_HYP = 4;
	public static final int OPTION_SLOT_TARGET = 5;
	public static final int OPTION_SLOT_FAKE_CLOUD = 6;
	public static final int OPTION_SLOT_7 = 7;
	public static final int OPTION_SLOT_EVENT_HANDLER = 8;
	public static final int OPTION_SLOT_USER_LIST_PATH = 9;

	static {
		// Runs when the class is first loaded; if the library cannot be found this throws
		// UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("asrfix");
	}

	/**
	 * Set only by a zero return from init and cleared by releaseResources; it gates every native
	 * instance call.
	 */
	private boolean initialized = false;

	// 将引擎错误码映射到本地错误码区间
	public static int clampErrorCode(int code) {
		// Offsets the engine code by -63600; codes that land above the base give -63998 and codes
		// below the minimum give -63999. For example -5 maps to -63605, 0 to -63600, 3 to -63998
		// and -500 to -63999.
		int result = ERROR_LOCAL_MIN;
		int localCode = ERROR_LOCAL_BASE + code;
		if (localCode > ERROR_LOCAL_BASE) {
			result = -63998;
		} else if (localCode >= ERROR_LOCAL_MIN) {
			result = localCode;
		}
		return result;
	}

	/**
	 * 编译用户词表
	 */
	public static int compileUserDataFile(String userDataFile, String dictFile,
			String resDir, String outputFile) {
		AsrLog.debug("compile  initUserDataCompiler");
		// A zero handle means the compiler could not be created, and -1 is returned; otherwise the
		// handle is destroyed after compiling and compileUserData's code is returned.
		long handle = initUserDataCompiler(resDir);
		if (handle != 0) {
			AsrLog.debug("compile  compileUserData");
			int result = compileUserData(handle, userDataFile, dictFile,
					outputFile);
			AsrLog.debug("compile  destroyUserDataCompiler");
			destroyUserDataCompiler(handle);
			return result;
		}
		return -1;
	}

	public static boolean checkCrc(String targetPath) {
		// The native check returns 0 on a match; any other value gives false.
		return crcCheck(targetPath) == 0;
	}

	private static native int crcCheck(String targetPath);

	public static native int compileDecodeNet(String listPath,
			String outPath);

	public static native String getVersion();

	public static native long initUserDataCompiler(String resDir);

	public static native void destroyUserDataCompiler(long handle);

	public static native int compileUserData(long handle,
			String vocabularyPath, String dictPath, String outputPath);

	public static native String getTagsInfo(long handle);

	private native int init(String tempPath, String param);

	private native int start(String nLPath, int sceneId);

	private native int recognize(byte[] buffer, int needSync);

	private native int stop();

	private native int cancel();

	private native int reset(String key, String param);

	private native int setOptionInt(int option, int value);

	private native int setOptionString(int option, String value);

	private native void release();

	private native int isactive(byte[] buffer, int needSync);

	private native String getResult();

	private native String search(String key, String param);

	private void prepareStart() {
		// Sends a null buffer to isactive and then cancels, clearing any earlier session before
		// start; nothing is done before initialize has succeeded.
		if (initialized) {
			isActiveAudio(null, 0);
			cancelRecognition();
		}
	}

	public int stopRecognition() {
		return initialized ? stop() : -1;
	}

	public int setOption(int option, int value) {
		return initialized ? setOptionInt(option, value) : -1;
	}

	public int setOption(int option, String value) {
		return initialized ? setOptionString(option, value) : -1;
	}

	public int startRecognition(String toBeSearched, int sceneId) {
		prepareStart();
		return initialized ? start(toBeSearched, sceneId) : -1;
	}

	public int isActiveAudio(byte[] buffer, int needSync) {
		return initialized ? isactive(buffer, needSync) : -1;
	}

	public String searchText(String toBeSearched, String matchLevel) {
		return initialized ? search(toBeSearched, matchLevel) : null;
	}

	public int resetConfig(String key, String params) {
		// Returns -1000, not the -1 the other wrappers use, when not initialized.
		return initialized ? reset(key, params) : -1000;
	}

	public int recognizeAudio(byte[] buffer, int needSync) {
		return initialized ? recognize(buffer, needSync) : -1;
	}

	public String getResultText() {
		// Returns an empty string, not null, when uninitialized, unlike searchText.
		return initialized ? getResult() : "";
	}

	public int cancelRecognition() {
		return initialized ? cancel() : -1;
	}

	public int initialize(String nLPath, String configPath) {
		// Releases any engine already held before init, so repeated calls do not keep a second
		// native instance; on a nonzero code the object stays uninitialized.
		releaseResources();
		int toReturn = init(nLPath, configPath);
		if (toReturn == 0) {
			initialized = true;
		}
		return toReturn;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void releaseResources() {
		// Calling release only when initialized keeps a second call, or a call before init, from
		// reaching native code.
		if (initialized) {
			release();
			initialized = false;
		}
	}
}
