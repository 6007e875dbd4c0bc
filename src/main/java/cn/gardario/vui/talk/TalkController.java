/*
 * Runs a voice session for an Android app. It builds recognition grammars from assets, from a
 * persisted resume file and from caller word lists. For each talk it chooses an online or offline
 * recognition mode and turns recognizer output into text or protocol callbacks on a
 * TalkControllerListener. The constructor sets up configuration and the adapter objects, and
 * init() must run next to create the Grammar, the Recognizer, the optional wake-up and update
 * helpers and the connectivity receiver. Grammar compilation waits until both loadModels() and
 * setUserData() have run, tracked by three boolean flags. The talk timeout and the
 * offline-capability result are static, so every instance shares them.
 */
package cn.gardario.vui.talk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.gardario.config.ConfigManager;
import cn.gardario.config.VuiConfig;
import cn.gardario.recognizer.Recognizer;
import cn.gardario.recognizer.RecognizerListener;
import cn.gardario.grammar.Grammar;
import cn.gardario.util.FileUtils;
import cn.gardario.util.TextFileWriter;
import cn.gardario.util.TextFormat;
import cn.gardario.analytics.upload.UsageLogger;
import cn.gardario.common.util.ErrorInfo;
import cn.gardario.util.log.Logger;
import cn.gardario.download.DownloadCenter;
import cn.gardario.download.DownloadListener;
import cn.gardario.util.net.NetworkUtil;
import cn.gardario.util.update.UpdateCallback;
import cn.gardario.util.update.UpdateManager;
import cn.gardario.vui.callback.RecognizeListener;
import cn.gardario.vui.callback.SpeechListener;
import cn.gardario.vui.command.CommandListener;
import cn.gardario.vui.command.DataListener;
import cn.gardario.vui.wakeup.WakeUpConfig;
import cn.gardario.vui.wakeup.WakeUpListener;
import cn.gardario.vui.wakeup.WakeUpRecognizerListener;
import cn.gardario.vui.wakeup.WakeUpRecognizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * HandlerLeak covers the Handler subclass built in the constructor with a reference to this
 * controller. DefaultLocale covers the locale-free toLowerCase() in saveGrammarData and the
 * String.format call in buildSettingJson.
 */
@SuppressLint({
        "HandlerLeak", "DefaultLocale"
})
public class TalkController {

    // Operate type names.
    public static final String OP_GRAMMAR = "OPERATE_GRAMMAR";
    // Only OP_GRAMMAR, OP_WAKEUP and OP_UPDATE get a handler from getOperateHandler; every other
    // key returns null there.
    public static final String OP_WAKEUP = "OPERATE_WAKEUP";
    public static final String OP_FULLVOICE = "OPERATE_FULLVOICE";
    public static final String OP_SERVER = "OPERATE_SERVER";
    public static final String OP_CONTROL = "OPERATE_CONTROL";
    public static final String OP_UPDATE = "OPERATE_UPDATE";
    public static final String OP_NEW_CHANNEL = "OPERATE_NEW_CHANNEL";
    public static final String OP_FULLVOICE_CENTER = "OPERATE_FULLVOICE_CENTER";

    // Talk types.
    public static final String FREETEXT_TYPE = "TYPE_FREETEXT";
    // COMMAND_TYPE is the starting default talk type and the fallback when startTalk is given a
    // null or empty type.
    public static final String COMMAND_TYPE = "TYPE_COMMAND";
    public static final String APP_TYPE = "TYPE_APP";
    public static final String CONTACT_TYPE = "TYPE_CONTACT";
    public static final String CONFIRM_TYPE = "TYPE_CONFIRM";

    // State values.
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;

    // Priority values.
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_HIGH = 3;

    // Log tag.
    public static final String LOG_TAG = "RecognizerTalk";
    // Error: recognition engine initialization failed.
    public static final int ERROR_INIT_FAILED = -101001;
    // Error: current mode requires network but network is unavailable.
    public static final int ERROR_NETWORK_REQUIRED = -101002;
    // Error: offline recognition cannot work, the CPU lacks the required instruction set.
    public static final int ERROR_OFFLINE_UNSUPPORTED = -101003;
    // Error: port occupied.
    public static final int ERROR_PORT_BUSY = -101004;
    // Error: service exception.
    public static final int ERROR_SERVICE = -101005;
    // Error: connection exception.
    public static final int ERROR_CONNECTION = -101006;
    // Error: update service feedback failure.
    public static final int ERROR_UPDATE_FEEDBACK = -101007;
    // Error: no update file specified.
    public static final int ERROR_NO_UPDATE_FILE = -101008;
    // Error: only one client is allowed to use speech.
    public static final int ERROR_CLIENT_LIMIT = -101009;
    // Error: client disconnected unexpectedly.
    public static final int ERROR_CLIENT_DISCONNECTED = -101010;

    // Data category names.
    public static final String CATEGORY_CONTACT = "Contact";
    // Contact, Apps, Song, Singer, Album and Setting are the categories setUserData may upload,
    // under the numeric keys 1, 2, 3, 4, 5 and 6 respectively.
    public static final String CATEGORY_APPS = "Apps";
    public static final String CATEGORY_SONG = "Song";
    public static final String CATEGORY_VIDEO = "Video";
    public static final String CATEGORY_SINGER = "Singer";
    public static final String CATEGORY_ALBUM = "Album";
    public static final String CATEGORY_CHANNEL = "Channel";
    public static final String CATEGORY_SETTING = "Setting";
    public static final String CATEGORY_CITY = "City";
    public static final String CATEGORY_POI = "Poi";
    public static final String CATEGORY_COMMAND = "Command";
    // Custom and Scene entries are never recorded by saveGrammarData, which compares against these
    // names after lowercasing them.
    public static final String CATEGORY_CUSTOM = "Custom";
    public static final String CATEGORY_SCENE = "Scene";

    private static final int MAX_RETRIES = 3;

    // Delay in milliseconds for the timeout message that startTalk posts; zero or below schedules
    // nothing. Because it is static, setTalkTimeout and setTalkEnabled(false) on one instance
    // change it for all of them.
    private static int timeoutMillis = -1;
    // Result of the last refreshOfflineSupport check. While it is false, startTalk rejects an
    // offline target and moves mixed or offline engines to online.
    private static boolean offlineCapable = true;

    // Maps each lowercased grammar name to its compiled data file path. It is saved together with
    // grammarData by saveGrammarResume and set to null by release().
    private Map<String, String> grammarPaths;
    // Maps each grammar name to its word list as last stored, in the bar-delimited form made by
    // formatGrammarValue (for example |Alice|Bob|). hasNewGrammarData checks new words against it.
    private Map<String, String> grammarData;
    // Created in init(). It is null before that call and after release(), and the grammar methods
    // check for that.
    Grammar grammar;
    private Context context;
    // Created by initRecognizer, either from init() or lazily by startTalk. Several public setters
    // call it without a null check, so they require init() first.
    private Recognizer recognizer;
    // Only created when the wake-up switch is ON. startTalk defers while wakeupRunning is set and
    // this is non-null.
    WakeUpRecognizer wakeupManager;
    DownloadCenter downloader;
    UpdateManager updater;
    TalkControllerListener listener;
    WakeUpListener wakeupHelper;
    CommandListener grammarHook;
    RecognizeListener centerClient;

    // Mode chosen by the last startTalk or putCustomText, such as MODE_ONLINE or MODE_OFFLINE. It
    // is left empty when the configured net mode matches none of the branches in startTalk.
    String recognizerMode;
    // startTalk stores talkType, city, longitude and latitude here while it waits for a running
    // wake-up to stop.
    String talkType;
    ErrorInfo lastError;
    String city;
    long recordStartTime;
    long recordStopTime;
    long lastEventTime;

    // Starts as COMMAND_TYPE. Besides setDefaultTalkType, putCustomText overwrites it with every
    // type it is given.
    private String defaultTalkType;
    // History value taken from the last protocol by handleProtocol, or UNKNOWN. Each later request
    // sends it as the scene id. It starts empty.
    private String history;

    // Per-talk result slots. startTalk and putCustomText reset all of them to empty, and
    // deliverTalkResult reads either the online or the offline slot.
    String freetextResult;
    String commandResult;
    String onlineResult;
    String offlineResult;
    String latitude;
    String longitude;
    String pendingResult;

    HashMap<String, String> paramMap;
    JSONObject semanticJson;

    boolean stopping;
    // True while a startTalk request waits for the running wake-up to stop. It is cleared when
    // startTalk proceeds directly.
    boolean pendingStart;

    // Must be true for deliverTalkResult to report anything. Each new talk resets it to false.
    boolean hasRecognizerOutput;
    // Picks the slot deliverTalkResult reads: true means offlineResult, false means onlineResult.
    // Each talk resets it to true.
    boolean useOfflineProtocol;
    boolean talkEnabled;
    // True between onTalkStart and onTalkStop.
    boolean talking;
    boolean resultDelivered;
    boolean wakeupInitDone;

    // While wakeupRunning is set, startTalk defers. It only asks the wake-up handler to stop when
    // wakeupBusy is false.
    boolean wakeupRunning;
    boolean wakeupBusy;

    // These three flags gate compileFixData. loadModels sets modelLoaded and setUserData sets
    // userDataReady. userDataCompiled marks that the current data has been compiled, and
    // setUserData clears it so new data compiles again.
    private boolean modelLoaded;
    private boolean userDataCompiled;
    private boolean userDataReady;
    // When true, compileFixData leaves the app and contact grammars uncompiled.
    private boolean skipSystemGrammars;

    // The constructor creates these adapters with a reference back to this controller. They are
    // handed to the recognizer, the wake-up engine, the updater and the downloader as listeners,
    // and getOperateHandler returns three of them.
    private RecognizerListener recognizerListener;
    private WakeUpRecognizerListener wakeupCallback;
    private DataListener grammarOperator;
    private BroadcastReceiver connectivityReceiver;
    // Receives message 3. startTalk posts it with a delay, and stopRecognizer and abortRecognizer
    // remove it.
    private Handler timeoutHandler;
    private WakeUpConfig wakeupListener;
    private UpdateCallback updateCallback;
    private DownloadListener downloadCallback;
    private SpeechListener centerListener;

    // Non-null only while connectivityReceiver is registered; unregisterConnectivityReceiver uses
    // it as that marker.
    private IntentFilter connectivityFilter;

    private HashMap<String, String> resultCache;

    // Sets every field to its starting value and builds the adapters, but creates no recognizer,
    // so init() must be called afterwards.
    public TalkController(Context context) {
        this.grammarPaths = new HashMap<String, String>();
        this.grammarData = new HashMap<String, String>();

        this.recognizer = null;
        this.recognizerMode = "MODE_ONLINE";
        this.hasRecognizerOutput = false;
        this.useOfflineProtocol = true;
        this.talkEnabled = true;
        this.talking = false;
        this.grammar = null;
        this.skipSystemGrammars = false;

        this.wakeupManager = null;
        this.wakeupRunning = false;
        this.wakeupBusy = false;

        this.pendingResult = "";

        this.listener = null;
        this.wakeupHelper = null;
        this.grammarHook = null;
        this.context = null;
        this.updater = null;
        this.downloader = null;
        this.paramMap = new HashMap<String, String>();
        this.semanticJson = null;
        this.centerClient = null;

        this.context = context;
        this.history = "";

        this.defaultTalkType = COMMAND_TYPE;
        this.timeoutHandler = new TimeoutHandler(this);
        this.pendingStart = false;

        this.stopping = false;

        this.modelLoaded = false;
        this.userDataCompiled = false;
        this.userDataReady = false;

        this.resultCache = new HashMap<String, String>();
        this.connectivityFilter = null;

        this.resultDelivered = false;

        // The adapters must exist before init(), because init() passes them to the recognizer, the
        // wake-up engine, the updater and the downloader.
        this.connectivityReceiver = new ConnectivityReceiver(this);
        this.centerListener = new OperateAdapter(this);
        this.wakeupListener = new WakeupAdapter(this);
        this.grammarOperator = new DataAdapter(this);
        this.recognizerListener = new RecognizerCallback(this);
        this.wakeupCallback = new WakeUpCallback(this);
        this.updateCallback = new UpdateCallbackAdapter(this);
        this.downloadCallback = new DownloadCallback(this);

        // Runs ConfigManager.init and VuiConfig.start before init() or startTalk read any
        // VuiConfig value.
        ConfigManager.init(context);
        VuiConfig.start();

        // The CubeId is the user id with the current millisecond time appended directly, with no
        // separator.
        UsageLogger.addEventEntry("CubeId", UsageLogger.getUserId() + System.currentTimeMillis());
    }

    // The order of steps matters. The Grammar is built and loaded first because initRecognizer
    // passes its grammar names to the recognizer. The connectivity receiver is registered after
    // the plugins and before initFullVoiceCenter.
    public void init() {
        Logger.debug(LOG_TAG, "init start");
        grammar = new Grammar();
        loadGrammarData();

        Logger.debug(LOG_TAG, "init grammar done");
        initRecognizer();
        initControl();
        initServer();
        initWakeup();
        initUpdate();

        Logger.debug(LOG_TAG, "init plugins done");
        registerConnectivityReceiver();
        initFullVoiceCenter();
    }

    // Builds the recognizer from four key and domain values that VuiConfig holds as int arrays,
    // decoded by buildStringFromInts, and attaches recognizerListener. The domain override is
    // applied only when one is configured. Grammar names are set only when grammar exists, so a
    // lazy call from startTalk after release() skips them.
    private void initRecognizer() {
        Logger.debug(LOG_TAG, "initRecognizer");
        recognizer = new Recognizer(context, buildStringFromInts(VuiConfig.asrServiceKey),
                buildStringFromInts(VuiConfig.pvrServiceAppkey), buildStringFromInts(VuiConfig.pvrServiceSecret),
                buildStringFromInts(VuiConfig.pvrServiceDomain));

        recognizer.setListener(recognizerListener);

        if (VuiConfig.asrServiceDomain != null) {
            recognizer.setUscDomain(buildStringFromInts(VuiConfig.asrServiceDomain));
        }

        if (grammar != null) {
            recognizer.setGrammarModel(grammar.getGrammarNames());
        }
    }

    // initControl, initServer and initFullVoiceCenter only write a log line.
    private void initControl() {
        Logger.debug(LOG_TAG, "initControl");
    }

    private void initServer() {
        Logger.debug(LOG_TAG, "initServer");
    }

    // Sets up wake-up only when the switch is exactly ON. Keywords come from a comma-separated
    // config value, so "hello,hi" gives two keywords, and spaces are kept as typed. After
    // configuration it starts an InitThread with this controller.
    private void initWakeup() {
        Logger.debug(LOG_TAG, "initWakeup");
        if ("ON".equals(VuiConfig.wakeupSwitch)) {
            wakeupManager = new WakeUpRecognizer(context);
            wakeupManager.setListener(wakeupCallback);

            wakeupManager.setBenchmark(VuiConfig.wakeupBenchmark);

            if (VuiConfig.wakeupCommand != null && !VuiConfig.wakeupCommand.equals("")) {
                String[] wakeupCommands = VuiConfig.wakeupCommand.split(",");
                List<String> wakeupList = Arrays.asList(wakeupCommands);
                wakeupManager.setKeywords(wakeupList);
            }
            if (!TextUtils.isEmpty(VuiConfig.wakeupRecordingFolder)) {
                wakeupManager.setDataPath(VuiConfig.wakeupRecordingFolder);
            }

            new InitThread(this).start();
        }
    }

    // Sets up the updater and the downloader only when the update switch is ON. The download path
    // here is the same update.apk path that installUpdate opens, so the two must change together.
    private void initUpdate() {
        Logger.debug(LOG_TAG, "initUpdate");
        if ("ON".equals(VuiConfig.updateSwitch)) {
            updater = new UpdateManager();
            updater.setListener(updateCallback);

            if (VuiConfig.updateServerDomain != null) {
                updater.setServerUrl(ConfigManager.resolveAddress(VuiConfig.updateServerDomain));
            }

            updater.setVendor(VuiConfig.projectVendor);
            updater.setProjectType(VuiConfig.projectType);
            updater.setAppVersion(ConfigManager.appVersion);
            updater.setChannel(ConfigManager.channel);
            updater.setDeviceId(ConfigManager.deviceId);

            downloader = new DownloadCenter();
            downloader.setListener(downloadCallback);
            downloader.setSavePath(VuiConfig.updateFolder + "update.apk");
        }
    }

    private void initFullVoiceCenter() {
        Logger.debug(LOG_TAG, "initFullVoiceCenter");
    }

    // Rebuilds the grammar from scratch in a fixed order: clear, base grammar.mg from assets,
    // setting commands, persisted resume entries, then the copy of the default grammar file. If
    // grammar.mg is missing, only a stack trace is printed and loading continues.
    private void loadGrammarData() {
        Logger.debug(LOG_TAG, "readGrammerData");
        grammar.clearAll();

        try {
            InputStream config = context.getAssets().open("grammar.mg");
            grammar.loadGrammar(config);
        } catch (IOException e) {
            e.printStackTrace();
        }

        loadAssetGrammars();
        restoreGrammarResume();
        installDefaultGrammar();
    }

    // Reads the file written by saveGrammarResume, with one entry per line in the form
    // key;path;data. Lines with fewer than three fields are skipped and any fields after the third
    // are ignored; "contact;/x/contact.dat;|Alice|Bob|" restores both maps. Each line goes through
    // saveGrammarData, which rewrites the file every time. Any exception ends the restore
    // silently.
    private void restoreGrammarResume() {
        Logger.debug(LOG_TAG, "readGrammarResume");
        try {
            TextFileWriter readHelper = new TextFileWriter(VuiConfig.grammarDatFolder + VuiConfig.resumeMgFile);
            if (readHelper.exists()) {
                String text = readHelper.readText();
                if (text != null && !text.equals("")) {
                    text = text.replaceAll("\r\n", "\n");
                    String[] items = text.split("\n");
                    if (items != null && items.length > 0) {
                        for (String item : items) {
                            if (item != null && !item.equals("")) {
                                String[] values = item.split(";");
                                if (values != null && values.length > 2) {
                                    saveGrammarData(values[0], values[1], values[2]);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Writes every key of grammarPaths as key;path;data plus a newline and replaces the file
    // content; a null path or data becomes empty. Keys present only in grammarData are not
    // written. formatGrammarValue strips semicolons from data, which keeps the split in
    // restoreGrammarResume aligned. Exceptions are swallowed.
    private void saveGrammarResume() {
        Logger.debug(LOG_TAG, "saveGrammarResume");
        try {
            Logger.debug(LOG_TAG, "saveGrammarResume");
            TextFileWriter saveHelper = new TextFileWriter(VuiConfig.grammarDatFolder + VuiConfig.resumeMgFile);
            StringBuffer builder = new StringBuffer();
            Set<String> keys = grammarPaths.keySet();
            // Locks the key set view during iteration, which only excludes code that locks the
            // same object.
            synchronized (keys) {
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String path = grammarPaths.get(key);
                    String text = grammarData.get(key);
                    if (path == null) {
                        path = "";
                    }
                    if (text == null) {
                        text = "";
                    }

                    builder.append(key).append(";").append(path).append(";");
                    builder.append(text).append("\n");
                }
            }

            byte[] contentBytes = builder.toString().getBytes("utf-8");
            saveHelper.write(contentBytes, false);
            Logger.debug(LOG_TAG, "saveGrammarResume done!");
        } catch (Exception e) {
        }
    }

    // Keeps a copy of the default grammar asset under defaultGrammarFolder. The copy is made when
    // the target is missing, or when the byte counts reported by available() on the local file and
    // on the asset differ. If the asset cannot be opened, any old copy is deleted. Every exception
    // is swallowed, so a failed copy leaves no file for loadModels to find.
    private void installDefaultGrammar() {
        Logger.debug(LOG_TAG, "installDefaultGrammar");
        try {
            if (context == null) {
                return;
            }

            InputStream sourceStream = null;
            try {
                sourceStream = context.getAssets().open(VuiConfig.defaultGrammarFile);
            } catch (Exception e) {
            }

            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(VuiConfig.defaultGrammarFolder).append(VuiConfig.defaultGrammarFile);
            File targetFile = new File(pathBuilder.toString());

            // With no asset stream, the else branch removes a stale local copy instead of copying.
            if (sourceStream != null) {
                boolean needCopy = true;
                if (targetFile.exists()) {
                    InputStream localStream = null;
                    try {
                        localStream = new FileInputStream(targetFile);
                    } catch (Exception e) {

                    }
                    // If the local file cannot be opened, localStream is null and the else branch
                    // skips the copy, keeping the existing file.
                    if (localStream != null && localStream.available() != sourceStream.available()) {
                        targetFile.delete();
                        needCopy = true;
                    } else {
                        needCopy = false;
                    }
                    if (localStream != null) {
                        localStream.close();
                    }
                }

                // copyToFile is given the open asset stream; when no copy is needed, the stream is
                // closed here.
                if (needCopy) {
                    FileUtils.copyToFile(sourceStream, targetFile);
                } else {
                    sourceStream.close();
                }
            } else if (targetFile.exists()) {
                targetFile.delete();
            }
        } catch (Exception e) {
        }
    }

    // Turns raw newline-separated words into the stored bar form. For example "a;b\r\nc" loses the
    // semicolon to become "ab\nc", then "ab|c", and finally "|ab|c|". Null or empty input gives an
    // empty string.
    private String formatGrammarValue(String data) {
        if (data == null || data.equals("")) {
            return "";
        }

        data = data.replaceAll(";", "");
        data = data.replaceAll("\r\n", "\n").replaceAll("\n", "|");
        data = "|" + data + "|";
        return data;
    }

    // Reports whether newData holds a word not yet stored for tag. It returns false for null,
    // empty or punctuation-only input. It returns true when nothing is stored yet, and otherwise
    // when any line is missing from the stored value. For example, stored "|Alice|Bob|" with new
    // data "Alice\nCarol" returns true because |Carol| is absent.
    private boolean hasNewGrammarData(String tag, String newData) {
        boolean result = false;
        if (newData == null || newData.equals("")) {
            return result;
        }
        // Removes everything except CJK ideographs, Latin letters and digits; input with none of
        // those counts as no new data.
        String checkText = newData.replaceAll("([^\u4E00-\u9FA5a-zA-Z0-9])", "").trim();
        if (checkText == null || checkText.equals("")) {
            return result;
        }

        // Semicolons are removed here as formatGrammarValue does, so the lines match the stored
        // form.
        newData = newData.replaceAll(";", "");
        String[] items = newData.replaceAll("\r\n", "\n").split("\n");
        String originData = grammarData.get(tag);
        if (originData == null || originData.equals("")) {
            result = true;
            return result;
        }

        Logger.debug(LOG_TAG, "resultData：" + checkText + ";data:" + originData);
        // The bars on both sides make this a whole-word match, so Al is not found inside |Alice|.
        // The log after the loop is only reached when every line was already stored.
        for (int i = 0; i < items.length; i++) {
            if (!originData.contains("|" + items[i] + "|")) {
                return true;
            }
        }
        Logger.debug(LOG_TAG, "hasNewGrammarData：" + result);
        return result;
    }

    // Records one grammar entry and saves both maps to the resume file. When a key already exists,
    // an empty path or data keeps the stored value, so callers pass null to update only the other
    // part. After release() both maps are null and the method returns at once.
    private void saveGrammarData(String key, String jsgfPath, String data) {
        Logger.debug(LOG_TAG, "saveGrammarData:key " + key + ",file " + jsgfPath + ",data " + data);
        if (grammarPaths == null || grammarData == null) {
            return;
        }

        // Keys are lowercased before storage, so a later lookup with a mixed-case name does not
        // find them.
        key = key.toLowerCase();
        if (CATEGORY_CUSTOM.toLowerCase().equals(key) || CATEGORY_SCENE.toLowerCase().equals(key)) {
            return;
        }

        if (jsgfPath == null) {
            jsgfPath = "";
        }
        if (data == null) {
            data = "";
        }
        if (grammarPaths.containsKey(key)) {
            if (!jsgfPath.equals("")) {
                grammarPaths.put(key, jsgfPath);
            }
        } else {
            grammarPaths.put(key, jsgfPath);
        }

        if (grammarData.containsKey(key)) {
            if (!data.equals("")) {
                grammarData.put(key, data);
            }
        } else {
            grammarData.put(key, data);
        }
        saveGrammarResume();
    }

    // Passes the token to the recognizer as its record save path. It requires init() first because
    // the recognizer is null until then.
    public void setUserToken(String token) {
        recognizer.setRecordSavePath(token);
    }

    public void setListener(TalkControllerListener listener) {
        this.listener = listener;
    }

    /**
     * import setting define mg
     */
    private void loadAssetGrammars() {
        // Reads the setting definition asset, one command per line in the form
        // operator;operands;phrases, with the phrases comma-separated. Only lines with exactly
        // three fields and non-empty phrases are used. For example "open;wifi;turn on wifi,enable
        // wifi" adds a custom item open_wifi with two phrases. A missing or unset file name is
        // skipped, and any exception ends the import.
        if (TextUtils.isEmpty(VuiConfig.settingDefineFile)) {
            return;
        }

        try {
            InputStream config = context.getAssets().open(VuiConfig.settingDefineFile);
            if (config != null) {
                // The whole asset is read in one call into a buffer sized by available().
                byte[] data = new byte[config.available()];
                config.read(data);
                config.close();
                String content = new String(data, "utf-8");

                if (content != null && !content.equals("")) {
                    content = content.replaceAll("\r\n", "\n");
                    String[] lines = content.split("\n");
                    if (lines != null && lines.length > 0) {
                        for (int i = 0; i < lines.length; i++) {
                            String line = lines[i];
                            if (line != null && !line.equals("")) {
                                String[] values = line.split(";");
                                // A line with a fourth field, such as a semicolon inside a phrase,
                                // is dropped entirely.
                                if (values != null && values.length == 3) {
                                    String operator = values[0];
                                    String operands = values[1];
                                    String command = values[2];
                                    operator = operator == null ? "" : operator.trim();
                                    operands = operands == null ? "" : operands.trim();
                                    command = command == null ? "" : command.trim();

                                    if (!command.equals("")) {
                                        ArrayList<String> commandList = new ArrayList<String>();
                                        String[] commands = command.split(",");
                                        if (commands != null && commands.length > 0) {
                                            for (int j = 0; j < commands.length; j++) {
                                                String temp = commands[j];
                                                temp = temp == null ? "" : temp.trim();
                                                if (!temp.equals("")) {
                                                    commandList.add(temp);
                                                }
                                            }
                                        }
                                        addSettingGrammar(operator, operands, commandList);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Registers one custom grammar item named operator_operands. Its reply is the JSON from
    // buildSettingJson, it is tagged MESSAGE and Setting, and its words are the phrases under the
    // Setting category. An empty phrase list only writes a log line.
    private void addSettingGrammar(String operator, String operands, ArrayList<String> commands) {
        Logger.debug(LOG_TAG, "addSettingUserData operator" + operator + "; operands" + operands);
        if (commands != null && commands.size() > 0) {
            String js = buildSettingJson(operator, operands);

            ArrayList<String> fixs = new ArrayList<String>();
            fixs.add("MESSAGE");
            fixs.add(CATEGORY_SETTING);

            Map<String, ArrayList<String>> listMap = new HashMap<String, ArrayList<String>>();
            listMap.put(CATEGORY_SETTING, commands);

            grammar.addCustomItem(operator + "_" + operands, js, fixs, listMap);
        } else {
            Logger.debug(LOG_TAG, "addSettingUserData: command is null");
        }
    }

    // String.format fills %1$s with the operator and %2$s with the operands and leaves the {0}
    // text untouched. NLU version 1.0 gets an array-wrapped object with domain SETTING, and any
    // other version gets a plain object that names the setting service. For operator open and
    // operands wifi, the intent becomes {"operator":"open","operands":"wifi"}.
    private String buildSettingJson(String operator, String operands) {
        String js = "";
        if ("1.0".equals(VuiConfig.nluVersion)) {
            String format = "[{\"rc\":\"0\",\"id\":\"test_id\",\"message\":\"{0}\",\"domain\":\"SETTING\",\"hasAnswer\":false," +
                    "\"semantic\":{\"intent\":{\"operator\":\"%1$s\",\"operands\":\"%2$s\"}},\"unsupportedText\":\"很抱歉，暂不支持设置功能.\"," +
                    "\"history\":\"SETTING\"}]";
            js = String.format(format, operator, operands);
        } else {
            String format = "{\"rc\":0,\"text\":\"{0}\",\"service\":\"cn.gardario.setting\",\"code\":\"SETTING_EXEC\"," +
                    "\"semantic\":{\"intent\":{\"operator\":\"%1$s\",\"operands\":\"%2$s\"}}," +
                    "\"history\":\"cn.gardario.setting\"}";
            js = String.format(format, operator, operands);
        }
        return js;
    }

    // Passes the caller's word lists to the grammar by category, then reparses the grammar's main
    // data into per-category lists for the optional network upload. Whatever the input, even null
    // or empty, it ends by marking user data ready and calling compileFixData, which only proceeds
    // once loadModels has also run.
    @SuppressLint("UseSparseArrays")
    public void setUserData(Map<String, List<String>> listMap) {
        Logger.debug(LOG_TAG, "setUserData Start");
        if (listMap != null && listMap.size() > 0) {
            Map<Integer, List<String>> netData = new HashMap<Integer, List<String>>();
            // Locks the caller's map while iterating, which only guards against writers that lock
            // the same map.
            synchronized (listMap) {
                if (listMap.keySet() != null) {
                    Iterator<String> iterator = listMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String categroy = iterator.next();
                        Logger.debug(LOG_TAG, "set data:" + categroy);
                        if (listMap.get(categroy) != null) {
                            grammar.setCustomWords(categroy, listMap.get(categroy));
                        }
                    }
                }
            }

            // The main data is read as tagged blocks: a <Name> line starts a category, </...>
            // lines are skipped, and any other line is a word under the current category. For
            // example <Contact>, Alice, Bob, </Contact> gives Contact=[Alice, Bob]. Semicolons are
            // removed first, and words before the first opening tag are dropped. Text without any
            // CJK ideograph, Latin letter or digit yields no lists at all.
            String jsFormat = grammar.getMainData();
            String checkText = jsFormat.replaceAll("([^\u4E00-\u9FA5a-zA-Z0-9])", "").trim();
            Map<String, List<String>> localList = new HashMap<String, List<String>>();
            if (!checkText.equals("")) {
                jsFormat = jsFormat.replaceAll(";", "");
                String[] lines = jsFormat.replaceAll("\r\n", "\n").split("\n");
                if (lines != null) {
                    String category = "";
                    List<String> words = null;
                    for (int i = 0; i < lines.length; i++) {
                        String line = lines[i];
                        if (line == null) {
                            continue;
                        }
                        line = line.trim();
                        if (line.startsWith("</") && line.endsWith(">")) {
                            continue;
                        }

                        if (line.startsWith("<") && line.endsWith(">")) {
                            category = line.substring(line.indexOf("<") + 1, line.indexOf(">"));
                            category = category == null ? "" : category.trim();
                            continue;
                        }

                        if (category != null && !category.equals("")) {
                            if (localList.containsKey(category)) {
                                words = localList.get(category);
                                words.add(line);
                            } else {
                                words = new ArrayList<String>();
                                words.add(line);
                                localList.put(category, words);
                            }
                        }

                    }
                }
            }

            // When upload is ON, each known category is cut to at most netDataItemSize words, as a
            // subList view of the parsed list, and sent under its numeric key. Album goes under 5
            // and Singer under 4. With a size of 100 and 250 contacts, the first 100 are sent.
            if ("ON".equals(VuiConfig.netDataUpload)) {
                if (localList.containsKey(CATEGORY_CONTACT)) {
                    List<String> words = localList.get(CATEGORY_CONTACT);
                    if (words.size() >= VuiConfig.netDataItemSize) {
                        words = words.subList(0, VuiConfig.netDataItemSize);
                    }
                    netData.put(1, words);
                }

                if (localList.containsKey(CATEGORY_APPS)) {
                    List<String> words = localList.get(CATEGORY_APPS);
                    if (words.size() >= VuiConfig.netDataItemSize) {
                        words = words.subList(0, VuiConfig.netDataItemSize);
                    }
                    netData.put(2, words);
                }

                if (localList.containsKey(CATEGORY_SONG)) {
                    List<String> words = localList.get(CATEGORY_SONG);
                    if (words.size() >= VuiConfig.netDataItemSize) {
                        words = words.subList(0, VuiConfig.netDataItemSize);
                    }
                    netData.put(3, words);
                }

                if (localList.containsKey(CATEGORY_ALBUM)) {
                    List<String> words = localList.get(CATEGORY_ALBUM);
                    if (words.size() >= VuiConfig.netDataItemSize) {
                        words = words.subList(0, VuiConfig.netDataItemSize);
                    }
                    netData.put(5, words);
                }

                if (localList.containsKey(CATEGORY_SINGER)) {
                    List<String> words = localList.get(CATEGORY_SINGER);
                    if (words.size() >= VuiConfig.netDataItemSize) {
                        words = words.subList(0, VuiConfig.netDataItemSize);
                    }
                    netData.put(4, words);
                }

                if (localList.containsKey(CATEGORY_SETTING)) {
                    List<String> words = localList.get(CATEGORY_SETTING);
                    if (words.size() >= VuiConfig.netDataItemSize) {
                        words = words.subList(0, VuiConfig.netDataItemSize);
                    }
                    netData.put(6, words);
                }

                Logger.debug(LOG_TAG, "set net user data");
                recognizer.setNetUserData(netData);
            }
        }

        // Clearing userDataCompiled lets the new data compile even if earlier data already did.
        userDataReady = true;
        userDataCompiled = false;
        Logger.debug(LOG_TAG, "compile fix user data");
        compileFixData();
    }

    // Collects the data files the recognizer should load as grammar models. It adds the default
    // grammar copy and the custom dat file when they exist, then one file per grammar name. It
    // sets modelLoaded even when no file was found, which opens the gate in compileFixData.
    final void loadModels() {
        Logger.debug(LOG_TAG, "initModel");

        if (grammar != null) {
            ArrayList<String> names = grammar.getGrammarNames();
            ArrayList<String> paths = new ArrayList<String>();

            String dataMgPath = VuiConfig.defaultGrammarFolder + VuiConfig.defaultGrammarFile;
            File dataMgFile = new File(dataMgPath);
            if (dataMgFile.exists()) {
                paths.add(dataMgPath);
            }
            String customPath = VuiConfig.customGrammarDat;
            File customDatFile = new File(customPath);
            if (customDatFile.exists()) {
                paths.add(customPath);
            }

            // Each name's path is the non-empty entry in grammarPaths if there is one, otherwise
            // grammarDatFolder plus the name, a dot and datExtension. A grammarHook may replace it
            // through resolveCommand.
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                String path = VuiConfig.grammarDatFolder + name + "." + VuiConfig.datExtension;

                if (grammarPaths != null && grammarPaths.containsKey(name)) {
                    path = grammarPaths.get(name);
                    if (path == null || path.equals("")) {
                        path = VuiConfig.grammarDatFolder + name + "." + VuiConfig.datExtension;
                    }
                }

                // Only a path that exists on disk is added and recorded with saveGrammarData; a
                // null from the hook skips the name.
                String dataPath = path;
                if (grammarHook != null && grammar != null) {
                    dataPath = grammarHook.resolveCommand(name, path, grammar.hasGrammar(name));
                }

                if (dataPath != null && new File(dataPath).exists()) {
                    paths.add(dataPath);
                    saveGrammarData(name, dataPath, null);
                }
            }

            if (recognizer != null) {
                recognizer.setGrammarModels(paths);
            }
            modelLoaded = true;
        }

    }

    // Proceeds only when models are loaded, user data is ready and not yet compiled. It sets
    // userDataCompiled before compiling, so a second call does nothing until setUserData clears
    // the flag. For each grammar name the Grammar does not already hold, it builds JSGF text and
    // word data and compiles them into that name's dat file. Hook and listener start and stop
    // callbacks wrap the whole pass, which ends with listener.destroy().
    final void compileFixData() {
        Logger.debug(LOG_TAG, "compileFixData isLoadMode:" + modelLoaded + "; isDataReady: " + userDataReady
                + "; isCompileFixData:" + userDataCompiled);
        if (modelLoaded && (!userDataCompiled) && userDataReady) {
            Logger.debug(LOG_TAG, "compileFixData5 start");
            if (listener != null) {
                listener.onDataCompileStart();
            }
            if (grammarHook != null) {
                grammarHook.onStart();
            }
            userDataCompiled = true;
            if (grammar != null) {
                ArrayList<String> names = grammar.getGrammarNames();
                // grammar is checked again on each pass, so the loop ends early if release() sets
                // it to null.
                for (int i = 0; i < names.size()&& grammar != null; i++) {
                    String name = names.get(i);

                    Logger.debug(LOG_TAG, "tag start:" + name);
                    String path = VuiConfig.grammarDatFolder + name + "." + VuiConfig.datExtension;
                    if (grammarPaths != null && grammarPaths.containsKey(name)) {
                        path = grammarPaths.get(name);
                        if (path == null || path.equals("")) {
                            path = VuiConfig.grammarDatFolder + name + "." + VuiConfig.datExtension;
                        }
                    }
                    // Path resolution matches loadModels, without the hook lookup.
                    path = path == null ? "" : path;
                    File datFile = new File(path);

                    if (grammar != null && !grammar.hasGrammar(name)) {
                        if (skipSystemGrammars && (name.equals("app") || name.equals("contact"))) {
                            continue;
                        }

                        String grammarData = grammar.buildJsgf(name);
                        String resultData = grammar.buildData(name);

                        // A missing file always compiles; an existing one compiles only when
                        // hasNewGrammarData reports a word not already stored.
                        if (!datFile.exists() || (datFile.exists() && hasNewGrammarData(name, resultData))) {
                            Logger.debug(LOG_TAG, "in compile");
                            // Empty or blank word data is never compiled, so the stored entry and
                            // the model stay as they were.
                            if (recognizer != null && resultData != null && !resultData.trim().equals("")) {
                                Logger.debug(LOG_TAG, "tag:" + name);
                                Logger.debug(LOG_TAG, "path:" + path);
                                recognizer.setUserParams(grammarData, resultData, path);
                                // The recognizer receives the raw data; only the stored copy is
                                // converted to the |word| form.
                                resultData = formatGrammarValue(resultData);
                                saveGrammarData(name, path, resultData);

                                resetGrammarModel(name, path);
                            }
                        }
                    }

                }

                Logger.debug(LOG_TAG, "setUserData Finish");
                if (grammarHook != null) {
                    grammarHook.onStop();
                }
                if (listener != null) {
                    listener.onDataCompileDone();
                }
                if (listener != null) {
                    listener.destroy();
                }
            }
        }

    }

    // Tells the recognizer to reload the grammar named tag from path and records that path through
    // saveGrammarData. The hook is called with the tag before the reload through onResult and
    // after it through onError.
    final void resetGrammarModel(String tag, String path) {
        Logger.debug(LOG_TAG, "resetGrammarModel tag:" + tag + "; path:" + path);
        if (grammarHook != null) {
            grammarHook.onResult(tag);
        }
        if (recognizer != null) {
            recognizer.resetGrammarModel(tag, path);
        }
        Logger.debug(LOG_TAG, "Recognizer resetGrammarModel done");
        saveGrammarData(tag, path, null);
        if (grammarHook != null) {
            grammarHook.onError(tag);
        }
    }

    // Replaces the recognizer's active grammar names; does nothing before init() or after
    // release().
    void updateGrammarList(ArrayList<String> grammars) {
        if (recognizer != null) {
            recognizer.setGrammarModel(grammars);
        }
    }

    // The front and back silence timeouts go straight to the recognizer's setParam.
    public void setSilenceTimeouts(int frontTimeout, int backTimeout) {
        if (recognizer == null) {
            throw new RuntimeException("You must call init first!");
        }

        recognizer.setParam(frontTimeout, backTimeout);
    }

    /**
     * 资源全部释放，不能再用,只有在完全不使用语音功能时调用.
     */
    public void release() {
        // Frees everything in a fixed order. Afterwards the grammar maps are null, so
        // saveGrammarData returns at once. A later startTalk would build a new recognizer through
        // initRecognizer but without grammar names, since grammar is null. The recognizer and the
        // wake-up engine are released before their listeners are detached.
        Logger.debug(LOG_TAG, "release");
        if (grammarPaths != null) {
            grammarPaths.clear();
            grammarPaths = null;
        }
        if (grammarData != null) {
            grammarData.clear();
            grammarData = null;
        }
        if (resultCache != null) {
            resultCache.clear();
            resultCache = null;
        }
        if (grammar != null) {
            grammar.clearAll();
            grammar = null;
        }
        if (recognizer != null) {
            recognizer.release();
            recognizer.setListener(null);
            recognizer = null;
        }
        if (wakeupManager != null) {
            wakeupManager.release();
            wakeupManager.setListener(null);
            wakeupManager = null;
        }
        // Ends the connectivity registration made in init(); a second release() does nothing here.
        unregisterConnectivityReceiver();
        wakeupRunning = false;
        UsageLogger.sendKeyValue(context, "LogPushAppExit", "");
    }

    // The four public start methods differ only in the location and city they pass; empty strings
    // stand for none.
    public void startDefaultTalk() {
        startTalk(defaultTalkType, "", "", "");
    }

    public void startTalkWithType(String talkType) {
        startTalk(talkType, "", "", "");
    }

    public void startTalkWithLocation(String talkType, String longitude, String latitude) {
        startTalk(talkType, longitude, latitude, "");
    }

    public void startTalkWithCity(String talkType, String longitude, String latitude, String city) {
        startTalk(talkType, longitude, latitude, city);
    }

    // Starts a talk, or defers it until the running wake-up has stopped.
    private void startTalk(String talkType, String longitude, String latitude, String city) {
        Logger.debug(LOG_TAG, "startTalk type=" + talkType + ";lat=" + longitude + ";lng=" + latitude + ";city=" + city);
        UsageLogger.sendKeyValue(context, "LogPushControlButton", "");
        lastError = null;

        // While wake-up is running, the request is stored in fields and pendingStart is set, and
        // nothing is sent to the recognizer in this call. The wake-up is asked to stop only when
        // it is not busy. The stored talkType is kept as given, even if empty.
        if (wakeupRunning && wakeupManager != null) {
            Logger.debug(LOG_TAG, "Must stop wakeup, please waitting...");
            pendingStart = true;
            this.talkType = talkType;
            this.longitude = longitude;
            this.latitude = latitude;
            this.city = city;
            if (!wakeupBusy) {
                wakeupListener.stop();
            }
        } else {
            pendingStart = false;
            // An empty or null type falls back to COMMAND_TYPE here, not in the deferred branch
            // above.
            if (talkType == null || talkType.equals("")) {
                talkType = COMMAND_TYPE;
            }

            String targetMode = "";
            // startTalk before init() creates the recognizer lazily.
            if (recognizer == null) {
                initRecognizer();
            }
            String supportedMode = recognizer.getModeName();
            boolean isNetAvailable = NetworkUtil.isNetworkAvailable();
            String netType = NetworkUtil.getNetworkType(context);
            Logger.debug(LOG_TAG, "startTalk NetType= " + netType + " NetMode= " + VuiConfig.recognizerMode);
            // Maps the configured net mode and the engine's supported mode to a target mode.
            // DEFAULT uses the engine's own mode when any network is up, and otherwise offline if
            // the engine supports it. For example, DEFAULT with no network gives MODE_OFFLINE for
            // an engine in MODE_MIX, but ERROR_NETWORK_REQUIRED for one in MODE_ONLINE. A net mode
            // that matches no branch leaves targetMode empty.
            if (VuiConfig.recognizerMode.equals("DEFAULT")) {
                if (isNetAvailable) {
                    targetMode = supportedMode;
                } else if ("MODE_MIX".equals(supportedMode)
                        || "MODE_OFFLINE".equals(supportedMode)) {
                    targetMode = "MODE_OFFLINE";
                } else {
                    onTalkError(createError(ERROR_NETWORK_REQUIRED));
                    return;
                }
            } else if (VuiConfig.recognizerMode.equals("WIFI_ONLINE_ONLY")) {
                // WIFI_ONLINE_ONLY goes online only on Wi-Fi. Any other network type, or no
                // network, falls back to offline when the engine allows it.
                if (netType.equals("TYPE_WIFI")) {
                    if ("MODE_MIX".equals(supportedMode)
                            || "MODE_ONLINE".equals(supportedMode)) {
                        targetMode = "MODE_ONLINE";
                    } else {
                        onTalkError(createError(ERROR_NETWORK_REQUIRED));
                        return;
                    }
                } else if ("MODE_MIX".equals(supportedMode)
                        || "MODE_OFFLINE".equals(supportedMode)) {
                    targetMode = "MODE_OFFLINE";
                } else {
                    onTalkError(createError(ERROR_NETWORK_REQUIRED));
                    return;
                }
            } else if (VuiConfig.recognizerMode.equals("HAS_NETWORK_ONLINE_ONLY")) {
                // Same rule as the Wi-Fi case, except that any available network allows online. It
                // queries availability again instead of reusing isNetAvailable.
                if (NetworkUtil.isNetworkAvailable()) {
                    if ("MODE_MIX".equals(supportedMode)
                            || "MODE_ONLINE".equals(supportedMode)) {
                        targetMode = "MODE_ONLINE";
                    } else {
                        onTalkError(createError(ERROR_NETWORK_REQUIRED));
                        return;
                    }
                } else if ("MODE_MIX".equals(supportedMode)
                        || "MODE_OFFLINE".equals(supportedMode)) {
                    targetMode = "MODE_OFFLINE";
                } else {
                    onTalkError(createError(ERROR_NETWORK_REQUIRED));
                    return;
                }
            } else if (VuiConfig.recognizerMode.equals("ONLINE_ONLY")) {
                // ONLINE_ONLY needs a network and does not check what the engine supports.
                if (!isNetAvailable) {
                    onTalkError(createError(ERROR_NETWORK_REQUIRED));
                    return;
                }
                targetMode = "MODE_ONLINE";
            } else if (VuiConfig.recognizerMode.equals("OFFLINE_ONLY")) {
                // OFFLINE_ONLY ignores the network; an engine without offline support reports
                // ERROR_NETWORK_REQUIRED.
                if ("MODE_MIX".equals(supportedMode) || "MODE_OFFLINE".equals(supportedMode)) {
                    targetMode = "MODE_OFFLINE";
                } else {
                    onTalkError(createError(ERROR_NETWORK_REQUIRED));
                    return;
                }
            }

            // When the CPU check failed, an offline target is an error, and any other target on a
            // mixed or offline engine becomes online. For example, DEFAULT with network on a
            // MODE_MIX engine first gives MODE_MIX, which is switched to MODE_ONLINE here.
            if (!offlineCapable) {
                if (targetMode.equals("MODE_OFFLINE")) {
                    onTalkError(createError(ERROR_OFFLINE_UNSUPPORTED));
                    return;
                } else if ("MODE_MIX".equals(supportedMode)
                        || "MODE_OFFLINE".equals(supportedMode)) {
                    targetMode = "MODE_ONLINE";
                }
            }

            // The history value saved by the last handleProtocol goes out as the scene id, along
            // with longitude then latitude and the city.
            recognizer.setDeviceId(ConfigManager.deviceId);
            recognizer.setChannel(ConfigManager.channel);
            recognizer.setSceneId(history);
            recognizer.setGps(longitude, latitude);
            recognizer.setExtraParam(city);
            recognizerMode = targetMode;
            // Per-talk state is reset so deliverTalkResult cannot report the previous talk's
            // result.
            useOfflineProtocol = true;
            hasRecognizerOutput = false;
            resultDelivered = false;
            freetextResult = "";
            commandResult = "";
            onlineResult = "";
            offlineResult = "";

            // Message 3 fires after timeoutMillis unless stopRecognizer or abortRecognizer removes
            // it first.
            if (timeoutMillis > 0) {
                timeoutHandler.sendEmptyMessageDelayed(3, timeoutMillis);
            }
            // Recognition starts before the listener hears onTalkStart.
            recognizer.startRecognition(targetMode, talkType);
            onTalkStart();
        }

    }

    /**
     * 说话，external接口，说话结束时刻，完成录音，并开始计算
     */
    public void stopTalk() {
        // stopRecognizer also drops the pending timeout message; the listener then gets onTalkStop
        // and talking becomes false.
        stopRecognizer();
        onTalkStop();
    }

    /**
     * 说话，external接口，说话终止时刻，取消录音，并停止已经请求的结果
     */
    public void abortTalk() {
        // Sets stopping and cancels recognition together with the timeout; no onTalkStop is sent
        // from here.
        stopping = true;
        abortRecognizer();
    }

    /**
     * 设置语音设备是否可用.
     */
    public void setTalkEnabled(boolean enabled) {
        // Disabling also clears the shared timeout for every instance. Enabling again does not
        // restore it, so setTalkTimeout must be called again.
        if (!enabled) {
            timeoutMillis = -1;
        }
        this.talkEnabled = enabled;
    }

    /**
     * Re-reads the CPU features to decide whether offline recognition can run.
     */
    public void refreshOfflineSupport() {
        // Reads /proc/cpuinfo, takes its Features line and looks for neon. The static result
        // applies to all instances from their next startTalk.
        String cpu = readCpuInfo();
        String info = parseCpuFeatures(cpu);
        offlineCapable = hasNeonFeature(info);
    }

    // Sends typed text for online handling instead of recording audio. It needs an initialized
    // recognizer and an available network, and reports an error when either is missing.
    public void putCustomText(String talkType, String text) {
        Logger.debug(LOG_TAG, "putCustomText type:" + talkType + ";text:" + text);
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable();
        if (recognizer == null) {
            onTalkError(createError(ERROR_INIT_FAILED));
        } else if (isNetAvailable) {
            // Resets the result slots as startTalk does, but leaves resultDelivered alone and
            // schedules no timeout.
            recognizerMode = "MODE_ONLINE";
            useOfflineProtocol = true;
            hasRecognizerOutput = false;
            freetextResult = "";
            commandResult = "";
            onlineResult = "";
            offlineResult = "";
            // The given type becomes the new default, so later startDefaultTalk calls use it.
            defaultTalkType = talkType;
            recognizer.setDeviceId(ConfigManager.deviceId);
            recognizer.setChannel(ConfigManager.channel);
            recognizer.setSceneId(history);
            // The city comes from the stored default_city setting, with an empty default, rather
            // than from a parameter.
            recognizer.setExtraParam(ConfigManager.getString("default_city", ""));
            recognizer.resumeOnlineResult(defaultTalkType, text);

        } else {
            onTalkError(createError(ERROR_NETWORK_REQUIRED));
        }

    }

    public void putCustomTextDefault(String text) {
        putCustomText(defaultTalkType, text);
    }

    // Returns the data adapter for OP_GRAMMAR in every case, the wake-up and update adapters only
    // when their switches are ON, and null for any other key.
    public Object getOperateHandler(String key) {
        Object result = null;
        if (OP_GRAMMAR.equals(key)) {
            result = grammarOperator;
        } else if (OP_WAKEUP.equals(key)) {
            if ("ON".equals(VuiConfig.wakeupSwitch)) {
                result = wakeupListener;
            }
        } else if (OP_UPDATE.equals(key)) {
            if ("ON".equals(VuiConfig.updateSwitch)) {
                result = centerListener;
            }
        }

        return result;
    }

    /**
     * 获取SDK版本号
     */
    public String getSdkVersion() {
        return VuiConfig.sdkVersion;
    }

    /**
     * Sets the talk type used by startDefaultTalk and putCustomTextDefault.
     */
    public void setDefaultTalkType(String talkType) {
        defaultTalkType = talkType;
    }

    // Passes the flag to the recognizer's setNetEnabled; it is ignored before init().
    public void setRecorderEnabled(boolean enable) {
        if (recognizer != null) {
            recognizer.setNetEnabled(enable);
        }
    }

    /**
     * 设置网络模式
     * 
     * @param netMode
     *            网络模式.
     */
    public void setNetMode(String netMode) {
        // Writes the shared VuiConfig value that startTalk reads on every call. Values other than
        // DEFAULT, WIFI_ONLINE_ONLY, HAS_NETWORK_ONLINE_ONLY, ONLINE_ONLY and OFFLINE_ONLY leave
        // the target mode empty.
        VuiConfig.recognizerMode = netMode;
    }

    // Ignored before init() or after release().
    public void setSpeechLanguage(String language) {
        if (recognizer != null) {
            recognizer.setLanguage(language);
        }
    }

    /**
     * 注册网络连接状态变化监听
     */
    private void registerConnectivityReceiver() {
        // The filter is kept in a field so unregisterConnectivityReceiver can tell that a
        // registration exists.
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, connectivityFilter);
    }

    private void unregisterConnectivityReceiver() {
        // Unregisters only when the filter marks a registration, and swallows any error, so a
        // second call does nothing.
        try {
            if (connectivityFilter != null) {
                context.unregisterReceiver(connectivityReceiver);
                connectivityFilter = null;
            }
        } catch (Exception e) {
        }
    }

    // Opens the package installer on the file the downloader was told to save to. It does not
    // check that the file exists.
    final void installUpdate() {
        if (context != null) {
            String path = VuiConfig.updateFolder + "update.apk";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // Drops message 3 so the timeout cannot fire after the stop. It ends the talk with
    // stopRecognition, while abortRecognizer uses cancelRecognition.
    private void stopRecognizer() {
        if (timeoutHandler.hasMessages(3)) {
            timeoutHandler.removeMessages(3);
        }

        if (recognizer != null) {
            recognizer.stopRecognition();
        }
    }

    private void abortRecognizer() {
        if (timeoutHandler.hasMessages(3)) {
            timeoutHandler.removeMessages(3);
        }

        if (recognizer != null) {
            recognizer.cancelRecognition();
        }
    }

    // Chooses the offline or online slot according to useOfflineProtocol, but only when
    // hasRecognizerOutput is set. With no output or an empty slot, nothing is sent at all. For
    // example, with output present, useOfflineProtocol false and onlineResult "turn on the light",
    // that text is normalized and passed to the listener.
    final void deliverTalkResult() {
        Logger.debug(LOG_TAG, "onTalkResult: offline:" + offlineResult + "; online:" + onlineResult + "; mRecognizerOutput:"
                + hasRecognizerOutput + "; mUseOfflineProtocal:" + useOfflineProtocol);

        String result = "";
        if (hasRecognizerOutput) {
            if (useOfflineProtocol) {
                if (!TextUtils.isEmpty(offlineResult)) {
                    result = offlineResult;
                }
            } else {
                if (!TextUtils.isEmpty(onlineResult)) {
                    result = onlineResult;
                }
            }
        }

        // The three sentinel values are blanked after the emptiness check, so they still reach the
        // listener as an empty string.
        if (result != null && !result.equals("")) {
            if (result.equals("NO_RESULT") || result.equals("UNRELIABLE_RESULT")
                    || result.equals("ERROR_RESULT")) {
                result = "";
            }
            notifyResult(result);
        }
    }

    // Logs a usage event and normalizes the text before handing it to the listener.
    private void notifyResult(String result) {

        Logger.debug(LOG_TAG, "onTalkResult: result:" + result);
        UsageLogger.sendKeyValue(context, "LogPushRecognizeResult", "");
        result = normalizeResult(result);
        if (listener != null) {
            listener.onTalkResult(result);
        }
    }

    // Handles a semantic protocol from the recognizer. It stores its history value for the next
    // request, logs its responseId and passes the protocol to the listener.
    final void handleProtocol(String protocol) {
        Logger.debug(LOG_TAG, "onTalkProtocal:" + protocol);
        // Aborting first also removes the pending timeout message.
        abortRecognizer();

        if (protocol.equals("NO_RESULT") || protocol.equals("UNRELIABLE_RESULT")
                || protocol.equals("ERROR_RESULT")) {
            protocol = "";
        }

        // Empty input and the sentinels are replaced by VuiConfig.onlineNoResultProtocol.
        if (protocol == null || protocol.equals("")) {
            protocol = VuiConfig.onlineNoResultProtocol;
        }

        // Finds the quote that opens the value after the label and then the closing quote. For
        // {"history":"cn.x.setting"} the value is cn.x.setting. An empty value such as
        // "history":"" fails the length check and stays UNKNOWN.
        String label = "\"history\"";
        int index = protocol.indexOf(label);
        String value = "UNKNOWN";
        String sessionId = "UNKNOWN";
        if (index >= 0) {
            int start = protocol.indexOf("\"", index + label.length());
            int end = protocol.indexOf("\"", start + "\"".length());
            if (end > start + "\"".length()) {
                value = protocol.substring(start + "\"".length(), end);
            }
        }

        label = "\"responseId\"";
        index = protocol.indexOf(label);
        if (index >= 0) {
            int start = protocol.indexOf("\"", index + label.length());
            int end = protocol.indexOf("\"", start + "\"".length());
            if (end > start + "\"".length()) {
                sessionId = protocol.substring(start + "\"".length(), end);
            }
        }

        // A protocol without a usable history value stores UNKNOWN, which the next startTalk then
        // sends as the scene id.
        history = value;
        UsageLogger.addSemanticEntry("semanticsId", sessionId);
        if (listener != null) {
            listener.onTalkProtocol(protocol);
        }
    }

    // Aborts recognition, which also removes the timeout message, before telling the listener.
    void onTalkError(ErrorInfo error) {
        Logger.debug(LOG_TAG, "onTalkError error:" + error);
        abortRecognizer();
        if (listener != null) {
            listener.onTalkError(error);
        }

    }

    final void onRecordingStart() {
        Logger.debug(LOG_TAG, "onTalkRecordingStart ");
        if (listener != null) {
            listener.onRecordingStart();
        }
    }

    final void onRecordingStop() {
        Logger.debug(LOG_TAG, "onTalkRecordingStop ");
        if (listener != null) {
            listener.onRecordingStop();
        }
    }

    void notifyVolume(int volume) {
        if (listener != null) {
            listener.onVolume(volume);
        }
    }

    private void onTalkStart() {
        Logger.debug(LOG_TAG, "onTalkStart ");
        if (listener != null) {
            listener.onTalkStart();
        }
        talking = true;
    }

    private void onTalkStop() {
        if (listener != null) {
            listener.onTalkStop();
        }

        talking = false;
    }

    // Pushes the usage log and reports onTalkCancel to the listener.
    final void onTalkEnd() {
        UsageLogger.pushEventLog(context);
        if (listener != null) {
            listener.onTalkCancel();
        }
    }

    // Decode encoded key/domain char-int arrays used in SDK bootstrap.
    private static String buildStringFromInts(int[] codes) {
        // A null array decodes to an empty string.
        if (codes == null) {
            return "";
        }
        char[] chars = new char[codes.length];
        for (int i = 0; i < codes.length; i++) {
            int current = codes[i];
            // Each char is the bitwise complement of its code minus twice its index, so the same
            // int decodes to different chars at different positions.
            current = (~current) - i - i;
            chars[i] = (char) current;
        }
        return new String(chars);
    }

    // Normalize ASR text by removing protocol markers and unsupported characters.
    static String normalizeResult(String content) {
        // Null or empty content gives an empty string.
        if (content == null || content.equals("")) {
            return "";
        }

        String result;
        // Cuts at the last literal backslash followed by n, two characters and not a newline. A
        // match at index 0 is not cut.
        int splitIndex = content.lastIndexOf("\\n");
        if (splitIndex > 0) {
            result = content.substring(0, splitIndex);
        } else {
            result = content;
        }

        // Removes tag markers such as <s> or </contact>, then trims and collapses runs of spaces.
        result = result.replaceAll("<[a-zA-Z0-9_/]*>", "");
        result = result.trim();
        result = result.replaceAll("([ ]+)", " ");
        // Keeps only CJK ideographs, Latin letters, digits, the ideographic full stop, full-width
        // and ASCII question and exclamation marks, apostrophes and spaces.
        result = result.replaceAll("([^\u4E00-\u9FA5a-zA-Z0-9\u3002\uFF1F\uFF01?!' ])", "");
        result = result.trim();

        // Each space is held as pending and written just before the next character. It is always
        // written before a Latin letter, but before any other character only right after a Latin
        // letter. The flag lastCharIsEnglish is false after a Latin letter and true after anything
        // else. So "hello world" and "ok 好" keep their space, while "1 2" becomes "12".
        StringBuilder output = new StringBuilder();
        boolean pendingSpace = false;
        boolean lastCharIsEnglish = false;
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c == ' ') {
                pendingSpace = true;
                continue;
            }

            boolean isEnglish = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');

            if (isEnglish) {
                if (pendingSpace) {
                    output.append(' ');
                    pendingSpace = false;
                }
                lastCharIsEnglish = false;
            } else {
                if (pendingSpace) {
                    if (!lastCharIsEnglish) {
                        output.append(' ');
                        pendingSpace = false;
                    }
                }
                lastCharIsEnglish = true;
            }

            output.append(c);
        }

        return output.toString();
    }

    // Build freetext result payload with version-aware JSON format.
    static String buildFreetextJson(String text) {
        // TextFormat fills both the freetext and message fields from the single text argument. NLU
        // 1.0 wraps the object in an array and labels it by domain, and other versions label it by
        // service.
        String format;
        if ("1.0".equals(VuiConfig.nluVersion)) {
            format = "[{" + "\"domain\":\"DOMAIN_LOCAL\"," + "\"freetext\":\"{0}\"," + "\"message\":\"{0}\"" + "}]";

        } else {
            format = "{" + "\"service\":\"DOMAIN_LOCAL\"," + "\"freetext\":\"{0}\"," + "\"message\":\"{0}\"" + "}";
        }

        return TextFormat.format(format, new Object[] {
                text
        });
    }

    // Run "cat /proc/cpuinfo" and return raw output for feature detection.
    private static String readCpuInfo() {
        // Runs cat on /proc/cpuinfo in a child process and joins its output in chunks of up to
        // 1024 bytes, decoded with the platform charset. On failure it returns whatever was read
        // so far, possibly nothing, and hasNeonFeature counts an empty result as supported.
        String result = "";
        String[] cmds = {
                "/system/bin/cat", "/proc/cpuinfo"
        };
        ProcessBuilder cmd = new ProcessBuilder(cmds);
        InputStream in = null;
        try {
            Process process = cmd.start();
            in = process.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                result += new String(buffer, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    // Extract CPU feature flags from /proc/cpuinfo text.
    private String parseCpuFeatures(String info) {
        // Takes the value of the first line starting with Features, so "Features : half thumb vfp
        // neon" gives "half thumb vfp neon". The search stops at that line either way; a line that
        // does not split into exactly two parts on colons leaves the result empty.
        String result = "";
        if (TextUtils.isEmpty(info)) {
            return result;
        }

        String[] items = info.split("\n");
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                if (item.startsWith("Features")) {
                    String[] values = item.split(":");
                    if (values != null && values.length == 2) {
                        result = values[1].trim();
                    }
                    break;
                }
            }
        }
        return result;
    }

    // Offline recognition requires the neon feature; empty features count as supported.
    private boolean hasNeonFeature(String features) {
        // Padding with spaces makes this a whole-word check, so "vfp neon" matches but "neonx"
        // does not.
        boolean result = true;
        if (TextUtils.isEmpty(features)) {
            result = true;
        } else if ((" " + features + " ").contains(" neon ")) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    // Sets the shared delay for all instances; it takes effect at the next startTalk.
    public void setTalkTimeout(int timeout) {
        timeoutMillis = timeout;
    }

    // Requires init() first, because the recognizer is null until then.
    public void setAppKey(String appKey) {
        recognizer.setUserId(appKey);
    }

    // Passes the pair to the recognizer's scene values; requires init() first.
    public void setRecognizerParam(String key, String value) {
        recognizer.setSceneValues(key, value);
    }

    // Passes param as the single argument to TextFormat.format.
    final String formatMessage(String message, String param) {
        return TextFormat.format(message, new Object[] {
                param
        });
    }

    // Map internal SDK error code to user-facing error payload.
    ErrorInfo createError(int code) {
        // Each known code gets its own fixed Chinese message.
        ErrorInfo result;
        switch (code) {
            case ERROR_INIT_FAILED:
                result = new ErrorInfo(ERROR_INIT_FAILED, "识别引擎初始化失败");
                break;
            case ERROR_NETWORK_REQUIRED:
                result = new ErrorInfo(ERROR_NETWORK_REQUIRED, "当前语音识别需要网络支持，请检查网络");
                break;
            case ERROR_OFFLINE_UNSUPPORTED:
                result = new ErrorInfo(ERROR_OFFLINE_UNSUPPORTED, "离线语音识别不能正常工作，该设备CPU缺少指令集");
                break;
            case ERROR_PORT_BUSY:
                result = new ErrorInfo(ERROR_PORT_BUSY, "语音助手启动失败：端口占用");
                break;
            case ERROR_SERVICE:
                result = new ErrorInfo(ERROR_SERVICE, "语音助手启动失败：服务异常");
                break;
            case ERROR_CONNECTION:
                result = new ErrorInfo(ERROR_CONNECTION, "语音助手启动失败：连接异常");
                break;
            case ERROR_UPDATE_FEEDBACK:
                result = new ErrorInfo(ERROR_UPDATE_FEEDBACK, "自动更新服务反馈异常");
                break;
            case ERROR_NO_UPDATE_FILE:
                result = new ErrorInfo(ERROR_NO_UPDATE_FILE, "没有指定更新文件，请先检测更新");
                break;
            case ERROR_CLIENT_LIMIT:
                result = new ErrorInfo(ERROR_CLIENT_LIMIT, "只能允许一个客户端使用语音");
                break;
            case ERROR_CLIENT_DISCONNECTED:
                result = new ErrorInfo(ERROR_CLIENT_DISCONNECTED, "客户端异常断开了");
                break;
            // An unknown code keeps its value and gets the generic unknown-error message, so
            // callers may pass codes outside the constants.
            default:
                result = new ErrorInfo(code, "未知错误");
                break;
        }

        return result;
    }

}
