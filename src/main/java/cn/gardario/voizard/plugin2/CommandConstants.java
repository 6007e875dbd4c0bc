/*
 * Holds only compile-time constants, with no state and no methods: upper-case ACT_ tokens for
 * actions, OBJ_ tokens for targets, package-name strings, lower-case key names, small reply words
 * and int codes. A comparison against any of these fields tests the string or number it holds, not
 * the field name, so the exact value is what must match. Every field is a static final primitive
 * or String with a constant initializer, so Java inlines the values into the classes that use
 * them. Changing a value therefore means recompiling those classes too.
 */
package cn.gardario.voizard.plugin2;

/**
 * Every member is static, so no instance is needed to read any of them.
 */
public class CommandConstants {
	/**
	 * Action tokens share the ACT_ prefix, but two media values below are shortened, so none of
	 * these values can be rebuilt from the field names.
	 */
	public static final String ACTION_INCREASE = "ACT_INCREASE";
	public static final String ACTION_DECREASE = "ACT_DECREASE";
	public static final String ACTION_MAX = "ACT_MAX";
	public static final String ACTION_MIN = "ACT_MIN";
	public static final String ACTION_CLEAR = "ACT_CLEAR";
	public static final String ACTION_SET = "ACT_SET";
	public static final String ACTION_LOOKUP = "ACT_LOOKUP";
	public static final String ACTION_RESTART = "ACT_RESTART";
	public static final String ACTION_OK = "ACT_OK";
	public static final String ACTION_CANCEL = "ACT_CANCEL";
	public static final String ACTION_BACK = "ACT_BACK";

	public static final String ACTION_PLAY = "ACT_PLAY";
	public static final String ACTION_PAUSE = "ACT_PAUSE";
	public static final String ACTION_STOP = "ACT_STOP";
	/**
	 * The value is ACT_FASTF, not ACT_FAST_FORWARD; the next line likewise holds ACT_FASTB.
	 */
	public static final String ACTION_FAST_FORWARD = "ACT_FASTF";
	public static final String ACTION_FAST_BACKWARD = "ACT_FASTB";
	public static final String ACTION_PREV = "ACT_PREV";
	public static final String ACTION_NEXT = "ACT_NEXT";

	public static final String ACTION_WATCH_BACK = "ACT_WATCH_BACK";
	public static final String ACTION_OPEN_CHANNEL = "ACT_OPEN_CHANNEL";
	public static final String ACTION_LOCK = "ACT_LOCK";

	public static final String EMPTY_VALUE = "";

	public static final String OBJECT_SETTINGS = "OBJ_SETTINGS";
	public static final String OBJECT_LIGHT = "OBJ_LIGHT";
	public static final String OBJECT_FLOW = "OBJ_FLOW";
	public static final String OBJECT_RINGTONE = "OBJ_RINGTONE";
	/**
	 * A lower-case key name placed among the object tokens; it is not an OBJ_ value.
	 */
	public static final String SERVICE_KEY = "service";

	public static final String OBJECT_APPLICATION_DEVELOPMENT = "OBJ_APPLICATION_DEVELOPMENT";
	public static final String OBJECT_LOCALE = "OBJ_LOCALE";
	public static final String OBJECT_NETWORK_OPERATOR = "OBJ_NETWORK_OPERATOR";
	public static final String OBJECT_DESKTOP = "OBJ_DESKTOP";
	public static final String OBJECT_SCREEN = "OBJ_SCREEN";
	/**
	 * The string is OBJ_VOLUMN, so a match against OBJ_VOLUME typed out by hand fails; compare
	 * against this field instead.
	 */
	public static final String OBJECT_VOLUME = "OBJ_VOLUMN";

	/**
	 * Uses a LOCAL_OBJ_ prefix, so a test for values starting with OBJ_ does not match it.
	 */
	public static final String LOCAL_OBJECT_WAKEUP = "LOCAL_OBJ_WAKEUP";

	/**
	 * Plain dotted package names rather than ACT_ or OBJ_ tokens.
	 */
	public static final String PACKAGE_APPMGR = "cn.gardario.appmgr";
	public static final String PACKAGE_CALL = "cn.gardario.call";
	public static final String PACKAGE_SMS = "cn.gardario.sms";
	public static final String PACKAGE_SETTING = "cn.gardario.setting";
	public static final String PACKAGE_ERROR = "cn.gardario.error";

	/**
	 * These five carry no ACT_ or OBJ_ prefix; OPEN_VALUE holds OPEN, which differs from
	 * ACTION_OPEN further down, whose value is ACT_OPEN.
	 */
	public static final String UNKNOWN = "UNKNOWN";
	public static final String APP_LAUNCH = "APP_LAUNCH";
	public static final String APP_UNINSTALL = "APP_UNINSTALL";
	public static final String OPEN_VALUE = "OPEN";
	public static final String APP_EXIT = "APP_EXIT";

	/**
	 * Codes named only by their number, running 1001 to 1009 with no gaps; CODE_1010 to CODE_1013
	 * continue the run further down.
	 */
	public static final int CODE_1001 = 1001;
	public static final int CODE_1002 = 1002;
	public static final int CODE_1003 = 1003;
	public static final int CODE_1004 = 1004;
	public static final int CODE_1005 = 1005;
	public static final int CODE_1006 = 1006;
	public static final int CODE_1007 = 1007;
	public static final int CODE_1008 = 1008;
	public static final int CODE_1009 = 1009;
	public static final String OBJECT_WALLPAPER = "OBJ_WALLPAPER";

	public static final String OBJECT_FLASH = "OBJ_FLASH";
	public static final String OBJECT_DATE = "OBJ_DATE";
	public static final String OBJECT_SOUND = "OBJ_SOUND";
	public static final String OBJECT_NETWORK = "OBJ_NETWORK";
	public static final String OBJECT_WIFI = "OBJ_WIFI";
	public static final String OBJECT_WIRELESS = "OBJ_WIRELESS";
	public static final String OBJECT_WIFI_SPOT = "OBJ_WIFI_SPOT";
	public static final String OBJECT_BLUETOOTH = "OBJ_BLUETOOTH";
	public static final String OBJECT_GPS = "OBJ_GPS";
	public static final String OBJECT_ROTATION = "OBJ_ROTATION";
	public static final String OBJECT_AUTOLIGHT = "OBJ_AUTOLIGHT";
	/**
	 * The four OBJ_MODEL_ tokens share that prefix, so a prefix test on OBJ_MODEL_ picks out
	 * exactly these among the values here.
	 */
	public static final String OBJECT_MODEL_STANDARD = "OBJ_MODEL_STANDARD";
	public static final String OBJECT_MODEL_MUTE = "OBJ_MODEL_MUTE";
	public static final String OBJECT_MODEL_VIBRA = "OBJ_MODEL_VIBRA";
	public static final String OBJECT_MODEL_INAIR = "OBJ_MODEL_INAIR";
	public static final String OBJECT_MOBILE = "OBJ_MOBILE";
	public static final String OBJECT_CONTACTS = "OBJ_CONTACTS";
	public static final String OBJECT_INPUT_METHOD = "OBJ_INPUT_METHOD";
	public static final String OBJECT_APN = "OBJ_APN";

	public static final String OBJECT_APPLICATION = "OBJ_APPLICATION";
	public static final String OBJECT_SECURITY = "OBJ_SECURITY";
	public static final String OBJECT_SYNC = "OBJ_SYNC";
	public static final String OBJECT_PRIVACY = "OBJ_PRIVACY";

	public static final String OBJECT_SDCARD = "OBJ_SDCARD";
	public static final String OBJECT_INTERNAL_STORAGE = "OBJ_INTERNAL_STORAGE";

	/**
	 * A lower-case key like SERVICE_KEY and the key block further down.
	 */
	public static final String ACTION_KEY = "action";

	public static final int CODE_19002 = 19002;
	/**
	 * CODE_10000_A, CODE_10000_B and CODE_10000_C all equal 10000, so an == test cannot tell them
	 * apart and a switch may hold a case for only one of them.
	 */
	public static final int CODE_10000_A = 10000;
	public static final int CODE_10000_B = 10000;
	public static final int CODE_8000 = 8000;
	public static final int CODE_10000_C = 10000;
	public static final int CODE_1010 = 1010;
	public static final int CODE_1011 = 1011;
	public static final int CODE_1012 = 1012;
	public static final int CODE_1013 = 1013;

	/**
	 * EVENT_CODE_1001 to EVENT_CODE_1004 equal CODE_1001 to CODE_1004, so an int alone cannot say
	 * which group it came from.
	 */
	public static final int EVENT_CODE_1000 = 1000;
	public static final int EVENT_CODE_1001 = 1001;
	public static final int EVENT_CODE_1002 = 1002;
	public static final int EVENT_CODE_1003 = 1003;
	public static final int EVENT_CODE_1004 = 1004;

	/**
	 * Codes grouped by thousands: 11001, 3001 and 3002, 2001 to 2007, 6001 to 6006, and 19001;
	 * CODE_19002 sits earlier in the class.
	 */
	public static final int CODE_11001 = 11001;
	public static final int CODE_3001 = 3001;
	public static final int CODE_3002 = 3002;
	public static final int CODE_2001 = 2001;
	public static final int CODE_2002 = 2002;
	public static final int CODE_2003 = 2003;
	public static final int CODE_2004 = 2004;
	public static final int CODE_2005 = 2005;
	public static final int CODE_2006 = 2006;
	public static final int CODE_2007 = 2007;
	public static final int CODE_6001 = 6001;
	public static final int CODE_6002 = 6002;
	public static final int CODE_6003 = 6003;
	public static final int CODE_6004 = 6004;
	public static final int CODE_6005 = 6005;
	public static final int CODE_6006 = 6006;
	public static final int CODE_19001 = 19001;

	/**
	 * Each value is its field name without _KEY, in lower case; for example, OPERANDS_KEY holds
	 * operands and RC_KEY holds rc.
	 */
	public static final String NAME_KEY = "name";
	public static final String FREETEXT_KEY = "freetext";
	public static final String MESSAGE_KEY = "message";
	public static final String CONFIRM_KEY = "confirm";
	public static final String SELECTION_KEY = "selection";
	public static final String MANUAL_KEY = "manual";
	public static final String OPERATOR_KEY = "operator";
	public static final String OPERANDS_KEY = "operands";
	public static final String SEMANTIC_KEY = "semantic";
	public static final String INTENT_KEY = "intent";
	public static final String CODE_KEY = "code";
	public static final String GENERAL_KEY = "general";
	public static final String TEXT_KEY = "text";
	public static final String RC_KEY = "rc";
	public static final String EXTRA_KEY = "extra";
	public static final String KEYWORD_KEY = "keyword";

	/**
	 * Boolean aliases for true and false, inlined like every other constant here.
	 */
	public static final boolean FLAG_TRUE = true;
	public static final boolean FLAG_FALSE = false;

	/**
	 * Lower-case words that differ from the action tokens: VALUE_OK is ok, while ACTION_OK is
	 * ACT_OK.
	 */
	public static final String VALUE_CANCEL = "cancel";
	public static final String VALUE_SEND = "send";
	public static final String VALUE_OK = "ok";

	/**
	 * ACT_OPEN, ACT_CLOSE and ACT_ADD extend the action tokens at the top of the class.
	 */
	public static final String ACTION_OPEN = "ACT_OPEN";
	public static final String ACTION_CLOSE = "ACT_CLOSE";
	public static final String ACTION_ADD = "ACT_ADD";
}
