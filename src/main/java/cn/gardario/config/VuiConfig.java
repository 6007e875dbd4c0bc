/*
 * Defines the voice UI's constants and its mutable settings, and reloads the settings from
 * ConfigManager. The constants are response templates, broadcast action names, switch values and
 * recognizer mode names. The public static fields start at defaults and are overwritten by
 * loadConfig. start() runs loadConfig once and then registers VuiConfigReloader so ConfigManager
 * can run it again later, assigning the fields one by one in the order listed.
 */
package cn.gardario.config;

public class VuiConfig {
    public static final String SWITCH_ON = "ON";
    public static final String SWITCH_OFF = "OFF";
    public static final String VUI_TYPE_RECOGNIZER_KEY = "VUI_TYPE_RECOGNIZER";
    public static final String ON_DEFAULT = "ON";
    public static final String OFF_DEFAULT = "OFF";
    /**
     * In these response templates, {0} and {1} mark where caller text goes, and a single {0} can
     * fill two fields, as freetext and message do here.
     */
    public static final String DOMAIN_LOCAL_TEMPLATE = "[{\"domain\":\"DOMAIN_LOCAL\",\"freetext\":\"{0}\",\"message\":\"{0}\"}]";
    public static final String SERVICE_LOCAL_TEMPLATE = "{\"service\":\"DOMAIN_LOCAL\",\"freetext\":\"{0}\",\"message\":\"{0}\"}";
    /**
     * Carries two kinds of markers: {0} for the message, and %1$s and %2$s for the intent's
     * operator and operands. A caller has to fill both kinds. The concatenation only splits the
     * literal over two lines.
     */
    public static final String SETTING_UNSUPPORTED_TEMPLATE = "[{\"rc\":\"0\",\"id\":\"test_id\",\"message\":\"{0}\",\"domain\":\"SETTING\",\"hasAnswer\":false," +
            "\"semantic\":{\"intent\":{\"operator\":\"%1$s\",\"operands\":\"%2$s\"}},\"unsupportedText\":\"很抱歉，暂不支持设置功能.\",\"history\":\"SETTING\"}]";
    public static final String SETTING_EXEC_TEMPLATE = "{\"rc\":0,\"text\":\"{0}\",\"service\":\"cn.gardario.setting\",\"code\":\"SETTING_EXEC\"," +
            "\"semantic\":{\"intent\":{\"operator\":\"%1$s\",\"operands\":\"%2$s\"}},\"history\":\"cn.gardario.setting\"}";
    /**
     * These two templates differ only in their code value, edit-text versus click. {1} fills the
     * tag.
     */
    public static final String EDITTEXT_ACTION_TEMPLATE = "{\"service\":\"DOMAIN_FULLVOICE\",\"text\":\"{0}\",\"code\":\"ACT_VOICE_EDITTEXT\",\"tag\":\"{1}\"}";
    public static final String CLICK_ACTION_TEMPLATE = "{\"service\":\"DOMAIN_FULLVOICE\",\"text\":\"{0}\",\"code\":\"ACT_VOICE_CLICK\",\"tag\":\"{1}\"}";
    public static final String FULLVOICE_UNKNOWN_TEMPLATE = "{\"service\":\"DOMAIN_FULLVOICE_UNKNOWN\",\"freetext\":\"{0}\",\"message\":\"{0}\"}";
    public static final String TYPE_BROADCAST = "BROADCAST";
    public static final String TYPE_AIDL = "AIDL";
    /**
     * All action strings share one prefix, and the three callback variants extend the plain
     * callback action with a further suffix, so a prefix match on the callback action also matches
     * them.
     */
    public static final String ACTION_SCENE_IN = "cn.gardario.vui.fullvoice.scene.in";
    public static final String ACTION_SCENE_EXIT = "cn.gardario.vui.fullvoice.scene.exit";
    public static final String ACTION_SCENE_DONE = "cn.gardario.vui.fullvoice.scene.done";
    public static final String ACTION_SCENE_CALLBACK = "cn.gardario.vui.fullvoice.scene.callback";
    public static final String ACTION_SCENE_CALLBACK_UNKNOWN = "cn.gardario.vui.fullvoice.scene.callback.unknown";
    public static final String ACTION_SCENE_CALLBACK_CONFIRM = "cn.gardario.vui.fullvoice.scene.callback.confirm";
    public static final String ACTION_SCENE_CALLBACK_SERVICE_START = "cn.gardario.vui.fullvoice.scene.callback.service.start";

    public static final String VUI_TYPE_SERVER = "VUI_TYPE_SERVER";
    public static final String VUI_TYPE_CONTROL = "VUI_TYPE_CONTROL";

    /**
     * A configured vui_status matches this constant only when it is the same string letter for
     * letter.
     */
    public static final String VUI_STATUS_NORMAL = "VUI_STATUS_NOMAL";
    public static final String VUI_STATUS_FAKE = "VUI_STATUS_FAKE";

    // Recognizer modes
    public static final String DEFAULT_MODE = "DEFAULT";
    public static final String WIFI_ONLINE_ONLY = "WIFI_ONLINE_ONLY";
    public static final String ONLINE_ONLY = "ONLINE_ONLY";
    public static final String OFFLINE_ONLY = "OFFLINE_ONLY";
    public static final String HAS_NETWORK_ONLINE_ONLY = "HAS_NETWORK_ONLINE_ONLY";
    /**
     * These are aliases of ON_DEFAULT and OFF_DEFAULT, so every switch default below is one of the
     * two strings ON or OFF.
     */
    public static final String WAKEUP_SWITCH_ON = ON_DEFAULT;
    public static final String WAKEUP_SWITCH_OFF = OFF_DEFAULT;
    public static final String UPDATE_SWITCH_ON = ON_DEFAULT;
    public static final String UPDATE_SWITCH_OFF = OFF_DEFAULT;
    public static final String UPDATE_APK_NAME = "update.apk";
    public static final String ACTIVATE_SWITCH_ON = ON_DEFAULT;
    public static final String ACTIVATE_SWITCH_OFF = OFF_DEFAULT;
    public static final String NET_DATA_UPLOAD_ON = ON_DEFAULT;
    public static final String NET_DATA_UPLOAD_OFF = OFF_DEFAULT;

    /**
     * Starts as DEFAULT_MODE and is replaced by vui_recognizer_mode on each load. loadConfig does
     * not check the value against the mode constants above, so any string it reads is stored.
     */
    public static String recognizerMode = DEFAULT_MODE;

    public static String wakeupSwitch = WAKEUP_SWITCH_OFF;
    public static String updateSwitch = UPDATE_SWITCH_ON;
    /**
     * The %...% tokens stay in the default text until loadConfig passes the folder through
     * ConfigManager.expandPath. The same applies to grammarDatFolder and defaultGrammarFolder.
     */
    public static String updateFolder = "%sdcard%/GardaRio/vui/update/";
    /**
     * Stays null until a non-empty update_server_domain key is read. It keeps its previous value
     * whenever that key is blank.
     */
    public static int[] updateServerDomain = null;
    public static String activateSwitch = ACTIVATE_SWITCH_OFF;

    public static String netDataUpload = NET_DATA_UPLOAD_ON;
    public static int netDataItemSize = 1000;

    public static String wakeupCommand = "";
    public static String wakeupRecordingFolder = "";

    /**
     * Parsed as a double, so a configured wakeup_benchmark may carry a fraction or a sign, as -8.0
     * does.
     */
    public static double wakeupBenchmark = -8.0;

    public static String settingDefineFile = "setting.mg";
    public static String grammarDatFolder = "%files%/GardaRio/grammar/";

    public static String resumeMgFile = "resume.mg";
    public static String datExtension = "dat";
    public static String grammarMgFile = "";

    public static String projectVendor = "";
    public static String projectType = "";
    /**
     * Defaults to the recognizer type constant. vui_type can set it to VUI_TYPE_SERVER,
     * VUI_TYPE_CONTROL or any other string.
     */
    public static String vuiType = VUI_TYPE_RECOGNIZER_KEY;
    public static String vuiStatus = VUI_STATUS_NORMAL;

    public static String vuiNewChannel = SWITCH_OFF;
    /**
     * Each of these socket numbers falls back to the value here when its key is absent or its text
     * does not parse as an int.
     */
    public static int vuiSocketPort = 9999;
    public static int vuiSocketSoTimeout = 100000;
    public static int vuiSocketDefaultTimeout = 10000;
    public static int vuiSocketReconnectTimes = 3;
    public static int vuiSocketConnectTimeout = 5000;
    public static int vuiSocketServerHeartbeatTimeout = 100000;
    public static int vuiSocketClientHeartbeatTimeout = 100000;
    public static int vuiSocketHeartbeatInterval = 2000;

    /**
     * Fallback responses, each overridable by its key. rc 1000 and 1001 answer with empty text,
     * while 1002 and 1003 put caller text in {0}.
     */
    public static String onlineNoResultProtocol = "{\"rc\":1000,\"text\":\"\",\"service\":\"cn.gardario.error\",\"general\"" +
            ":{\"type\":\"T\",\"text\":\"您说的太少了，请再说一遍\"},\"history\":\"cn.gardario.error\"}";
    public static String offlineNoResultProtocol = "{\"rc\":1001,\"text\":\"\",\"service\":\"cn.gardario.error\",\"general\"" +
            ":{\"type\":\"T\",\"text\":\"您说的可能太少了，请再说一遍！\"},\"history\":\"cn.gardario.error\"}";
    public static String offlineErrorResultProtocol = "{\"rc\":1002,\"text\":\"{0}\",\"service\":\"cn.gardario.error\",\"general\":{\"type\":\"T\"," +
            "\"text\":\"对不起，我不明白您说的意思，如果有网络的话，我会表现的比现在更好哦！\"},\"history\":\"cn.gardario.error\"}";
    public static String offlineUnreliableResult = "{\"rc\":1003,\"text\":\"{0}\",\"service\":\"cn.gardario.error\",\"general\":{\"type\":\"T\"," +
            "\"text\":\"我不确定您说的是什么，如果有网络的话，我会表现的更好哦！\"},\"history\":\"cn.gardario.error\"}";

    /**
     * No key reads these show templates. {0} fills the top-level text field and {1} fills the
     * general text field.
     */
    public static String FULLVOICE_SHOW_TEMPLATE = "{\"rc\":0,\"text\":\"{0}\",\"service\":\"DOMAIN_FULLVOICE\",\"general\":{\"type\":\"DOMAIN_FULLVOICE_SHOW\",\"text\":\"{1}\"},\"history\":\"DOMAIN_FULLVOICE\"}";
    public static String FULLVOICE_UNSUPPORTED_TEMPLATE = "{\"rc\":0,\"text\":\"{0}\",\"service\":\"DOMAIN_FULLVOICE\",\"general\":{\"type\":\"DOMAIN_FULLVOICE_SHOW\",\"text\":\"暂不支持您说的命令\"},\"history\":\"DOMAIN_FULLVOICE\"}";
    /**
     * Holds TYPE_BROADCAST by default. vui_fullvoice_message_type can replace it with TYPE_AIDL,
     * and any other configured string is stored as it is.
     */
    public static String fullvoiceMessageType = TYPE_BROADCAST;
    public static String fullvoiceCategory = "";

    /**
     * Kept separately from RecognizerConfig.nluVersion. Both read nlu_version, but each changes
     * only when its own class's loader runs.
     */
    public static String nluVersion = "2.0";
    /**
     * Taken from SdkVersion when the class initializes. loadConfig never refreshes it.
     */
    public static String sdkVersion = cn.gardario.asrfix.SdkVersion.VERSION;
    public static String defaultGrammarFile = "default_grammar.dat";
    public static String defaultGrammarFolder = "%files%/GardaRio/default/";
    public static String customGrammarDat = "";

    /**
     * These activation limits can be overridden through activate_limit_day, activate_limit_date
     * and not_activated_message.
     */
    public static int activateLimitDay = 15;
    public static String activateLimitDate = "2014-10-01";
    public static String notActivatedMessage = "没有激活，请联网免费激活后使用";

    public static String sceneSwitch = OFF_DEFAULT;

    /**
     * Stays null until asr_service_domain is configured. The empty arrays below stay empty until
     * their keys supply text.
     */
    public static int[] asrServiceDomain = null;

    // Encoded ASR service key (placeholder)
    public static int[] asrServiceKey = new int[] {};

    public static int[] pvrServiceDomain = null;
    // Encoded PVR service app key and secret (placeholders)
    public static int[] pvrServiceAppkey = new int[] {};
    public static int[] pvrServiceSecret = new int[] {};

    /**
     * Each call reads every key with the field's current value as its fallback, so keys missing
     * from the config keep what an earlier load set. net_data_upload is the exception: it falls
     * back to NET_DATA_UPLOAD_ON, so a reload without that key sets it back to ON.
     */
    static void loadConfig() {
        // Key names are matched exactly as written, including the protocal spelling in these
        // three.
        onlineNoResultProtocol = ConfigManager.getString("online_no_result_protocal", onlineNoResultProtocol);
        offlineNoResultProtocol = ConfigManager.getString("offline_no_result_protocal", offlineNoResultProtocol);
        offlineErrorResultProtocol = ConfigManager.getString("offline_error_result_protocal", offlineErrorResultProtocol);
        offlineUnreliableResult = ConfigManager.getString("offline_unreliable_result", offlineUnreliableResult);
        projectVendor = ConfigManager.getString("project_vendor", projectVendor);
        projectType = ConfigManager.getString("project_type", projectType);
        vuiType = ConfigManager.getString("vui_type", vuiType);
        vuiStatus = ConfigManager.getString("vui_status", vuiStatus);
        recognizerMode = ConfigManager.getString("vui_recognizer_mode", recognizerMode);
        wakeupSwitch = ConfigManager.getString("wakeup_switch", wakeupSwitch);
        wakeupCommand = ConfigManager.getString("wakeup_command", wakeupCommand);
        wakeupRecordingFolder = ConfigManager.getString("wakeup_recording_folder", wakeupRecordingFolder);
        vuiNewChannel = ConfigManager.getString("vui_new_channel", vuiNewChannel);
        nluVersion = ConfigManager.getString("nlu_version", nluVersion);
        netDataUpload = ConfigManager.getString("net_data_upload", NET_DATA_UPLOAD_ON);
        updateSwitch = ConfigManager.getString("update_switch", updateSwitch);
        // The folder is read first and expanded second, so a configured path has its %...% tokens
        // expanded too. Swapping the two lines would expand only the default, and then the raw
        // configured text would overwrite it.
        updateFolder = ConfigManager.getString("update_folder", updateFolder);
        updateFolder = ConfigManager.expandPath(updateFolder);
        customGrammarDat = ConfigManager.getString("custom_grammar_dat", customGrammarDat);
        customGrammarDat = ConfigManager.expandPath(customGrammarDat);
        // defaultGrammarFolder has no key of its own, so only its built-in value passes through
        // expandPath, on every load.
        defaultGrammarFolder = ConfigManager.expandPath(defaultGrammarFolder);
        grammarDatFolder = ConfigManager.getString("grammar_dat_folder", grammarDatFolder);
        grammarDatFolder = ConfigManager.expandPath(grammarDatFolder);
        settingDefineFile = ConfigManager.getString("setting_define_file", settingDefineFile);
        grammarMgFile = ConfigManager.getString("grammar_mg_file", grammarMgFile);

        // Every array key goes through the same guard: only non-empty text reaches
        // ConfigManager.toIntArray. A blank or absent key leaves the field as it was, either null
        // or the empty array.
        String asrServiceDomainStr = ConfigManager.getString("asr_service_domain", "");
        if (asrServiceDomainStr != null && !asrServiceDomainStr.equals("")) {
            asrServiceDomain = ConfigManager.toIntArray(asrServiceDomainStr);
        }

        String asrServiceKeyStr = ConfigManager.getString("asr_service_key", "");
        if (asrServiceKeyStr != null && !asrServiceKeyStr.equals("")) {
            asrServiceKey = ConfigManager.toIntArray(asrServiceKeyStr);
        }

        String pvrServiceDomainStr = ConfigManager.getString("pvr_service_domain", "");
        if (pvrServiceDomainStr != null && !pvrServiceDomainStr.equals("")) {
            pvrServiceDomain = ConfigManager.toIntArray(pvrServiceDomainStr);
        }

        String pvrServiceAppkeyStr = ConfigManager.getString("pvr_service_appkey", "");
        if (pvrServiceAppkeyStr != null && !pvrServiceAppkeyStr.equals("")) {
            pvrServiceAppkey = ConfigManager.toIntArray(pvrServiceAppkeyStr);
        }

        String pvrServiceSecretStr = ConfigManager.getString("pvr_service_secret", "");
        if (pvrServiceSecretStr != null && !pvrServiceSecretStr.equals("")) {
            pvrServiceSecret = ConfigManager.toIntArray(pvrServiceSecretStr);
        }

        String updateServerDomainStr = ConfigManager.getString("update_server_domain", "");
        if (updateServerDomainStr != null && !updateServerDomainStr.equals("")) {
            updateServerDomain = ConfigManager.toIntArray(updateServerDomainStr);
        }

        // The fallback is the current port as text, so an absent key parses back to the same
        // number. A value like "99a" makes parseInt throw, and the empty catch keeps the old port,
        // for example 9999.
        String vuiSocketPortStr = ConfigManager.getString("vui_socket_port", String.valueOf(vuiSocketPort));
        if (vuiSocketPortStr != null && !vuiSocketPortStr.equals("")) {
            try {
                vuiSocketPort = Integer.parseInt(vuiSocketPortStr);
            } catch (Exception e) {
            }
        }

        String netDataItemSizeStr = ConfigManager.getString("net_data_item_size", String.valueOf(netDataItemSize));
        if (netDataItemSizeStr != null && !netDataItemSizeStr.equals("")) {
            try {
                netDataItemSize = Integer.parseInt(netDataItemSizeStr);
            } catch (Exception e) {
            }
        }

        // The same pattern is used with parseDouble: "-7.25" becomes -7.25, while unparsable text
        // leaves the old benchmark in place.
        String wakeupBenchmarkStr = ConfigManager.getString("wakeup_benchmark", String.valueOf(wakeupBenchmark));
        if (wakeupBenchmarkStr != null && !wakeupBenchmarkStr.equals("")) {
            try {
                wakeupBenchmark = Double.parseDouble(wakeupBenchmarkStr);
            } catch (Exception e) {
            }
        }

        String vuiSocketSoTimeoutStr = ConfigManager.getString("vui_socket_so_timeout", String.valueOf(vuiSocketSoTimeout));
        if (vuiSocketSoTimeoutStr != null && !vuiSocketSoTimeoutStr.equals("")) {
            try {
                vuiSocketSoTimeout = Integer.parseInt(vuiSocketSoTimeoutStr);
            } catch (Exception e) {
            }
        }

        String vuiSocketReconnectTimesStr = ConfigManager.getString("vui_socket_reconnect_times", String.valueOf(vuiSocketReconnectTimes));
        if (vuiSocketReconnectTimesStr != null && !vuiSocketReconnectTimesStr.equals("")) {
            try {
                vuiSocketReconnectTimes = Integer.parseInt(vuiSocketReconnectTimesStr);
            } catch (Exception e) {
            }
        }

        String vuiSocketConnectTimeoutStr = ConfigManager.getString("vui_socket_connect_timeout", String.valueOf(vuiSocketConnectTimeout));
        if (vuiSocketConnectTimeoutStr != null && !vuiSocketConnectTimeoutStr.equals("")) {
            try {
                vuiSocketConnectTimeout = Integer.parseInt(vuiSocketConnectTimeoutStr);
            } catch (Exception e) {
            }
        }

        String vuiSocketServerHeartbeatTimeoutStr = ConfigManager.getString("vui_socket_server_heartbeat_timeout", String.valueOf(vuiSocketServerHeartbeatTimeout));
        if (vuiSocketServerHeartbeatTimeoutStr != null && !vuiSocketServerHeartbeatTimeoutStr.equals("")) {
            try {
                vuiSocketServerHeartbeatTimeout = Integer.parseInt(vuiSocketServerHeartbeatTimeoutStr);
            } catch (Exception e) {
            }
        }

        String vuiSocketClientHeartbeatTimeoutStr = ConfigManager.getString("vui_socket_client_heartbeat_timeout", String.valueOf(vuiSocketClientHeartbeatTimeout));
        if (vuiSocketClientHeartbeatTimeoutStr != null && !vuiSocketClientHeartbeatTimeoutStr.equals("")) {
            try {
                vuiSocketClientHeartbeatTimeout = Integer.parseInt(vuiSocketClientHeartbeatTimeoutStr);
            } catch (Exception e) {
            }
        }

        String vuiSocketHeartbeatIntervalStr = ConfigManager.getString("vui_socket_heartbeat_interval", String.valueOf(vuiSocketHeartbeatInterval));
        if (vuiSocketHeartbeatIntervalStr != null && !vuiSocketHeartbeatIntervalStr.equals("")) {
            try {
                vuiSocketHeartbeatInterval = Integer.parseInt(vuiSocketHeartbeatIntervalStr);
            } catch (Exception e) {
            }
        }

        fullvoiceMessageType = ConfigManager.getString("vui_fullvoice_message_type", fullvoiceMessageType);
        fullvoiceCategory = ConfigManager.getString("vui_fullvoice_category", fullvoiceCategory);

        // activateLimitDay goes through the int guard. The date and message that follow are plain
        // strings and are stored without parsing.
        String activateLimitDayStr = ConfigManager.getString("activate_limit_day", String.valueOf(activateLimitDay));
        if (activateLimitDayStr != null && !activateLimitDayStr.equals("")) {
            try {
                activateLimitDay = Integer.parseInt(activateLimitDayStr);
            } catch (Exception e) {
            }
        }
        activateLimitDate = ConfigManager.getString("activate_limit_date", activateLimitDate);
        notActivatedMessage = ConfigManager.getString("not_activated_message", notActivatedMessage);

        sceneSwitch = ConfigManager.getString("scene_switch", sceneSwitch);

        // Read last, after the activation limits. Any string is stored, not just ON or OFF.
        activateSwitch = ConfigManager.getString("activate_switch", activateSwitch);
    }

    /**
     * Loads before registering VuiConfigReloader, so the fields already hold config values when
     * the loader is registered.
     */
    public static void start() {
        loadConfig();
        ConfigManager.registerLoader(new VuiConfigReloader());
    }
}
