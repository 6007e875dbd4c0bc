/*
 * Shared plugin constants with no state and no methods: PLUGIN_-prefixed string type tokens, int
 * request codes a plugin sends to the plugin manager, bit flags, state numbers and a preference
 * file name.
 */
package cn.gardario.voizard.plugin2;

/** 插件相关常量 */
public class PluginConstants {
	/** 暂停语音合成 */
	public static final String TRANSLATION_TYPE_PAUSE_TTS = "PLUGIN_TRANSLATION_TYPE_PAUSE_TTS";
	/** 继续语音合成 */
	public static final String TRANSLATION_TYPE_RESUME_TTS = "PLUGIN_TRANSLATION_TYPE_RESUME_TTS";
	/** 语音合成完毕 */
	public static final String TRANSLATION_TYPE_END_TTS = "PLUGIN_TRANSLATION_TYPE_END_TTS";

	/**
	 * Shares the PLUGIN_TRANSLATION_TYPE_ prefix with the TTS tokens above, so one prefix test
	 * covers both groups.
	 */
	public static final String TRANSLATION_TYPE_TRANSLATION = "PLUGIN_TRANSLATION_TYPE_TRANSLATION";

	/** preference名称 */
	public static final String PREFERENCE_NAME = "PluginPreference";

	/**
	 * Each flag is a single distinct bit, so flags combine with | and are tested with &; for
	 * example, FLAG_TWO | FLAG_EIGHT is 10.
	 */
	public static final int FLAG_ONE = 1;
	public static final int FLAG_TWO = 2;
	public static final int FLAG_FOUR = 4;
	public static final int FLAG_EIGHT = 8;

	/**
	 * Each state number equals FLAG_ONE or FLAG_TWO ORed with FLAG_FOUR or FLAG_EIGHT: 5 = 1|4, 6
	 * = 2|4, 9 = 1|8 and 10 = 2|8.
	 */
	public static final int STATE_FIVE = 5;
	public static final int STATE_SIX = 6;
	public static final int STATE_NINE = 9;
	public static final int STATE_TEN = 10;

	/**
	 * Requests from a plugin to the plugin manager (see BasePlugin).
	 */
	public static final int REQUEST_DISMISS = 60001;
	/**
	 * Request codes run from 60001 to 60005 without repeats, so one switch can give each its own
	 * case.
	 */
	public static final int REQUEST_SHOW_MESSAGE = 60002;
	public static final int REQUEST_REFRESH_VIEW = 60003;
	public static final int REQUEST_TALK_RESULT = 60004;
	public static final int REQUEST_START_PLUGIN = 60005;

	// 麦克风
	public static final String TYPE_MICROPHONE = "PLUGIN_TYPE_MICROPHONE";
	// 翻译
	public static final String TYPE_TRANSLATION = "PLUGIN_TYPE_TRANSLATION";
	// 唤醒
	public static final String TYPE_WAKEUP = "PLUGIN_TYPE_WAKEUP";
	// 语音盒子
	public static final String TYPE_VOICEBOX = "PLUGIN_TYPE_VOICEBOX";
	// 控制中心
	public static final String TYPE_CONTROL_CENTER = "PLUGIN_TYPE_CONTROL_CENTER";

	/**
	 * The value is spelled DISSMISS, so a match must use this field, not a name retyped by hand.
	 */
	public static final String COMMON_TYPE_DISMISS = "PLUGIN_COMMON_TYPE_DISSMISS";

	public static final String CONTROL_CENTER_TYPE_PLUGIN_BOX_TOOL = "PLUGIN_CONTROL_CENTER_TYPE_PLUGIN_BOX_TOOL";

	public static final String TRANSLATION_TYPE_START_TALK = "PLUGIN_TRANSLATION_TYPE_START_TALK";
	public static final String TRANSLATION_TYPE_VOLUME_CLICK = "PLUGIN_TRANSLATION_TYPE_VOLUME_CLICK";
	public static final String TRANSLATION_TYPE_VOLUME_OUTSIDE_CLICK = "PLUGIN_TRANSLATION_TYPE_VOLUME_OUTSIDE_CLICK";
	public static final String TRANSLATION_TYPE_SHOW_MESSAGE = "PLUGIN_TRANSLATION_TYPE_SHOW_MESSAGE";
	// 播报结果
	public static final String TRANSLATION_TYPE_PLAY_TTS = "PLUGIN_TRANSLATION_TYPE_PLAY_TTS";
}
