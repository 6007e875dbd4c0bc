/*
 * Holds recognizer settings as mutable static fields with built-in defaults and fills them from
 * ConfigManager keys. start() loads them once and then registers RecognizerConfigReloader, whose
 * load() runs loadConfig again. Every field is therefore shared across the process and can change
 * after any reload.
 */
package cn.gardario.config;

public class RecognizerConfig {
	public static String recognizerType = "RECOGNIZER_TYPE_MIX";

	public static String recordingFolder = "";
	public static boolean recordingMute = false;

	public static String recognizerDomain = "";

	public static String nluVersion = "2.0";

	public static int nluConnectTimeout = 3000;
	public static int nluReadTimeout = 1000;

	public static int vadTimeoutBeforeTalk = 3000;
	public static int vadTimeoutAfterTalk = 1000;
	public static int netGetResultTimeout = 30000;

	public static int recordingSampleRate = 16000;
	public static int uploadSampleRate = 16000;

	/**
	 * Loads first and then registers the reloader, so the fields already hold config values when
	 * the loader is handed to ConfigManager.
	 */
	public static void start() {
		loadConfig();
		ConfigManager.registerLoader(new RecognizerConfigReloader());
	}

	/**
	 * Most keys fall back to the field's current value, so a reload without a key keeps what an
	 * earlier load set. recording_mute falls back to false instead, so if that key is absent the
	 * field resets.
	 */
	static void loadConfig () {
		recognizerType = ConfigManager.getString("recognizer_type", recognizerType);
		recordingFolder = ConfigManager.getString("recording_folder", recordingFolder);
		recordingMute = ConfigManager.getBoolean("recording_mute", false);
		nluVersion = ConfigManager.getString("nlu_version", nluVersion);
		recognizerDomain = ConfigManager.getString("recognizer_domain", recognizerDomain);

		// Numbers arrive as strings and are parsed here. Unparsable text such as "3s" makes
		// parseInt throw, the empty catch swallows the exception, and the field keeps its prior
		// value, for example 3000.
		String vadTimeoutBeforeTalkStr = ConfigManager.getString("vad_timeout_before_talk", String.valueOf(vadTimeoutBeforeTalk));
		try {
			vadTimeoutBeforeTalk = Integer.parseInt(vadTimeoutBeforeTalkStr);
		} catch (Exception e) {
		}

		String vadTimeoutAfterTalkStr = ConfigManager.getString("vad_timeout_after_talk", String.valueOf(vadTimeoutAfterTalk));
		try {
			vadTimeoutAfterTalk = Integer.parseInt(vadTimeoutAfterTalkStr);
		} catch (Exception e) {
		}

		String recordingSampleRateStr = ConfigManager.getString("recording_sample_rate", String.valueOf(recordingSampleRate));
		try {
			recordingSampleRate = Integer.parseInt(recordingSampleRateStr);
		} catch (Exception e) {
		}

		String uploadSampleRateStr = ConfigManager.getString("upload_sample_rate", String.valueOf(uploadSampleRate));
		try {
			uploadSampleRate = Integer.parseInt(uploadSampleRateStr);
		} catch (Exception e) {
		}

		String netGetResultTimeoutStr = ConfigManager.getString("net_get_result_timeout", String.valueOf(netGetResultTimeout));
		try {
			netGetResultTimeout = Integer.parseInt(netGetResultTimeoutStr);
		} catch (Exception e) {
		}
		
		// These two use getInt. A NumberFormatException is printed and the previous timeout, 3000
		// or 1000 by default, stays.
		try {
			nluConnectTimeout = ConfigManager.getInt("nlu_connect_timeout", nluConnectTimeout);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			nluReadTimeout = ConfigManager.getInt("nlu_read_timeout", nluReadTimeout);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
