/*
 * Wraps the app's default SharedPreferences with typed getters and setters that commit each write
 * at once, and records the app's data directory. A caller either takes the shared object from
 * getInstance and calls init with a context, or builds a separate object with the Context
 * constructor, which also loads the wakeup command text once into a static field. Both paths use
 * the same default preferences file, so a write through one is seen by the other. Until
 * preferences is set on an object, every get, put and listener call on it throws
 * NullPointerException.
 */
package cn.gardario.voizard.plugin2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import cn.gardario.voizard.R;

import java.io.File;

public class UserPreferences {
	public static final String USER_PREFERENCE_NAME = "UserPreference";

	public static final boolean DEFAULT_TRUE_1 = true;
	public static final boolean DEFAULT_FALSE_1 = false;
	public static final boolean DEFAULT_FALSE_2 = false;
	public static final boolean DEFAULT_TRUE_2 = true;
	public static final String HOME_AND_ONESELF = "HOME_&_ONESELF";
	/**
	 * ANYWHERE and ANYWHERE_ALT both hold ANYWHERE, so a stored value cannot tell which constant
	 * wrote it.
	 */
	public static final String ANYWHERE = "ANYWHERE";
	public static final String ANYWHERE_ALT = "ANYWHERE";

	/** 版本号 */
	public static final String KEY_APP_VERSION = "KEY_APP_VERSION";
	/** 触发场景 */
	public static final String KEY_TRIGGER_SCENE = "KEY_TRIGGERE_SCENE";
	/** 是否开启语音合成 */
	public static final String KEY_ENABLE_TTS = "KEY_ENABLE_TTS";
	/** 是否开启悬浮窗 */
	public static final String KEY_ENABLE_FLOAT_WINDOW = "KEY_ENABLE_FLOAT_WINDOW";
	/** 是否开启唤醒 */
	public static final String KEY_ENABLE_WAKEUP = "KEY_ENABLE_WAKEUP";
	/** 是否开启摇一摇快速启动 */
	public static final String KEY_ENABLE_SHAKE = "KEY_ENABLE_SHAKE";
	/** 是否开启唤醒词 */
	public static final String KEY_ENABLE_WAKEUP_COMMAND = "KEY_ENABLE_WAKEUP_COMMAND";

	/** 翻译界面输入框内容 */
	public static final String KEY_TRANSLATION_TEXTBOX_INPUT = "KEY_TRANSLATION_TEXTBOX_CONTENT_INPUT";
	/** 翻译界面输出框内容 */
	public static final String KEY_TRANSLATION_TEXTBOX_OUTPUT = "KEY_TRANSLATION_TEXTBOX_CONTENT_OUTPUT";

	/** 翻译源语言 */
	public static final String KEY_TRANSLATION_LANGUAGE_ORIGIN = "KEY_TRANSLATION_LANGUAGE_ORIGIN";
	/** 翻译目标语言 */
	public static final String KEY_TRANSLATION_LANGUAGE_TARGET = "KEY_TRANSLATION_LANGUAGE_TARGET";

	public static final String KEY_CPU_UNSUPPORT_DIALOG_NEVER_SHOW = "KEY_CPU_UNSUPPORT_DIALOG_NEVER_SHOW";

	/**
	 * Filled from the wakeup_command string resource by the first Context constructor call;
	 * getInstance and init never set it, so it stays null on that path.
	 */
	public static String WAKEUP_COMMAND_VALUE = null;

	/** 数据目录（以分隔符结尾），离线语音模型放在其下的 model/ 中；init 之前为 null */
	public static String dataDir;

	/**
	 * Created lazily by getInstance; the Context constructor makes objects outside this field.
	 */
	private static UserPreferences instance;

	/**
	 * Null until init or the Context constructor sets it.
	 */
	private SharedPreferences preferences;

	private UserPreferences() {
	}

	/**
	 * The one instance that the result screens and receivers share; it reads nothing until init
	 * has given it a context.
	 */
	public static UserPreferences getInstance() {
		if (instance == null) {
			instance = new UserPreferences();
		}
		return instance;
	}

	public void init(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Ends with the separator, so a file name can be appended directly without adding one.
		dataDir = context.getFilesDir().getAbsolutePath() + File.separator;
	}

	/**
	 * Reads the global airplane setting with 0 as the default, so a missing value reads as off and
	 * any non-zero value as on; it needs no init.
	 */
	public static boolean isAirplaneModeOn(Context context) {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Makes a new object rather than the shared instance, and leaves dataDir untouched.
	 */
	public UserPreferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Only the first constructor call reads the resource, and later objects keep that string
		// even if the resources change.
		if (WAKEUP_COMMAND_VALUE == null) {
			WAKEUP_COMMAND_VALUE = context.getString(R.string.wakeup_command);
		}
	}

	public void registerListener(
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// Listens on the default preferences file, so writes made through either path reach the
		// listener.
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterListener(
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	/**
	 * commit writes to disk before returning and blocks the calling thread, and its success result
	 * is ignored; the other put methods behave the same way.
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * SharedPreferences throws ClassCastException if a key was stored as a different type, so each
	 * key must stay with one getter and setter type.
	 */
	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public float getFloat(String key, float defaultValue) {
		return preferences.getFloat(key, defaultValue);
	}

	public void putFloat(String key, float value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

}
