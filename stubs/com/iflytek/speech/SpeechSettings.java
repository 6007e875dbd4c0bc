package com.iflytek.speech;

/**
 * Stand-in for the speech SDK's engine settings (the SDK part is not in the tree): keeps the options
 * and params it is handed. The int option is the synthesis sample rate.
 */
public class SpeechSettings {
	public interface Listener {
	}

	private static int intOption = 16000;
	private static String stringOption = "";
	private static int intParam = 0;
	private static String stringParam = "";
	private static int mode = 0;
	private static Listener listener = null;

	public static int getIntOption() {
		return intOption;
	}

	public static void setIntOption(int value) {
		intOption = value;
	}

	public static void setStringOption(String value) {
		stringOption = value;
	}

	public static void setIntParam(int value) {
		intParam = value;
	}

	public static void setStringParam(String value) {
		stringParam = value;
	}

	public static void setMode(int value) {
		mode = value;
	}

	public static void setOptionListener(Listener value) {
		listener = value;
	}
}
