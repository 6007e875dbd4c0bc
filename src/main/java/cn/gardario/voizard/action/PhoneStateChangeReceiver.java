/*
 * Speaks the caller's name when a call rings and restores the ringer afterwards. Each broadcast
 * looks up the system services and PhoneSettings anew, may register an accelerometer listener and
 * sets up the offline speech engine when a model file exists and speech is enabled. It then acts
 * on the current call state. On ringing, with speech enabled and a normal ringer, it saves the
 * ring and media volumes, marks the volume as changed, looks up the caller's name, speaks it and
 * queues a 5-second timeout. On idle it restores the ringer, stops speech and cancels that
 * timeout, while state that must outlive one broadcast is kept in PhoneSettings and static fields.
 */
package cn.gardario.voizard.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.gardario.tts.ITTSControl;
import cn.gardario.tts.OfflineTTS;
import cn.gardario.tts.TTSPlayerListener;
import cn.gardario.voizard.plugin2.UmengAgent;
import cn.gardario.voizard.plugin2.UserPreferences;

import java.io.File;
import java.util.List;

public class PhoneStateChangeReceiver extends BroadcastReceiver {

    private TelephonyManager telephonyManager;

    int ringerVolume;

    /* 代表着多媒体的当前音量 */
    private int mediaVolume;

    /**
     * Copy of the volume-changed flag, taken on each broadcast and used only in the log below.
     */
    private boolean pending = false;

    PhoneSettings settings;

    /**
     * Static so the IDLE broadcast, which gets a new receiver, can cancel the message that the
     * RINGING one queued.
     */
    private static Handler timeoutHandler;

    SensorManager sensorManager;

    SensorListener sensorListener;

    /**
     * -1 means that this instance captured no ringer mode; only the RINGING branch sets it.
     */
    int ringerMode = -1;

    /**
     * Static, and reassigned to the OfflineTTS singleton on every broadcast.
     */
    static ITTSControl ttsControl;

    private Sensor accelerometer;

    AudioManager audioManager;

    /* 标记是否还处于正在播报状态 */
    boolean speaking;

    boolean resumeTts = false;

    boolean suppressResume = false;

    /**
     * Created per receiver instance around this receiver; it is given to the engine only when the
     * engine is initialized.
     */
    private TTSPlayerListener ttsListener = new TtsListener(this);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Every handle and setting is fetched again on each broadcast instead of being kept from
        // an earlier one.
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        sensorListener = new SensorListener(this);
        settings = new PhoneSettings(context);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);

        // Takes the first accelerometer in the full sensor list; if there is none, no sensor
        // listener is registered.
        for (int i = 0; i < sensors.size(); i++) {
            if (sensors.get(i).getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometer = sensors.get(i);
                break;
            }
        }

        // sensorListener has just been created, so registration depends only on an accelerometer
        // existing and orientation change being enabled in settings.
        if (accelerometer != null && settings.isOrientationChangeEnabled()
                && sensorListener != null) {
            sensorManager.registerListener(sensorListener, accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        final String what = "what :\" +what + \" "
                + settings.getInt("Key_TTS_Engine", 0);
        UmengAgent.onEvent(context, "PhoneStateChange");

        String modelDir = UserPreferences.dataDir;
        // The engine is set up only when dmf32e.dat exists under the model folder of
        // UserPreferences.dataDir and KEY_ENABLE_TTS is true (default false); initTTSEngine
        // receives the data directory, not the file itself.
        File oldModel = new File(
                modelDir + OfflineTTS.FOLDER_MODEL, "dmf32e.dat");

        ttsControl = OfflineTTS.getInstance();
        if (oldModel.exists() && true == UserPreferences.getInstance().getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
            ttsControl.initTTSEngine(context, UserPreferences.dataDir);
            ttsControl.setTTSListener(ttsListener);
        }

        // 延时通知接听
        if (timeoutHandler == null) {
            // Built only when absent and bound to the receiver and context of the broadcast that
            // creates it; later broadcasts reuse it until IDLE clears it.
            timeoutHandler = new TimeoutHandler(this, context);
        }

        pending = settings.isVolumeChanged();

        Log.i("Test",
                "PhoneStateChangeReceiver onReceive :  " + intent.getAction()
                        + " state :" + telephonyManager.getCallState() + " "
                        + pending);

        // Branches on the state that TelephonyManager reports right now, not on any state extra in
        // the intent.
        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                String idle = "CALL_STATE_IDLE  " + settings.isVolumeChanged();
                UmengAgent.onEvent(context, "PhoneStateChange");

                // 恢复铃声的原始状态
                if (settings.isVolumeChanged()) {

                    // Restores the ring volume returned by settings.getSavedVolume, with
                    // FLAG_PLAY_SOUND so that a tone plays at the new level.
                    int volume = settings.getSavedVolume();

                    audioManager.setStreamVolume(AudioManager.STREAM_RING,
                            volume, AudioManager.FLAG_PLAY_SOUND);

                    // ringerMode is set only by a RINGING broadcast on this same instance;
                    // otherwise it is -1 and the ringer goes back to normal mode.
                    if (ringerMode != -1) {
                        audioManager.setRingerMode(ringerMode);
                    } else {
                        audioManager
                                .setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }

                    if (settings.isVolumeChanged())
                        settings.setVolumeChanged(false);
                    
                    // Stops any speech still playing once the call is idle; through
                    // OfflineTTS.stop this also notifies any listener set on the engine.
                    ttsControl.stop();

                    if (!suppressResume) {
                        resumeTts = true;
                    }

                    UmengAgent.onEvent(context, "CallState");
                }

                // Cancels the pending timeout when the call ends before it fires, then drops the
                // handler so the next broadcast builds one of its own; if the message has already
                // fired, the handler is kept.
                if (timeoutHandler != null
                        && timeoutHandler.hasMessages(0)) {
                    timeoutHandler.removeMessages(0);
                    timeoutHandler = null;
                }
                speaking = false;
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                UmengAgent.onEvent(context, "CallState");

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                UmengAgent.onEvent(context, "CallState");

                // Captured before the check, so speech runs only in normal ringer mode and never
                // on silent or vibrate.
                ringerMode = audioManager.getRingerMode();

                if (settings.isTeleSpeechEnabled() && ringerMode == AudioManager.RINGER_MODE_NORMAL) {

                    // 用户开启语音播报来电信息
                    ringerVolume = audioManager
                            .getStreamVolume(AudioManager.STREAM_RING);

                    mediaVolume = audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    
                    Log.i("Test", "the max volume : " + "the mRingerVolume :"
                            + ringerVolume);

                    // Both volumes are stored and the volume-changed flag is set, because the
                    // later IDLE broadcast reads only from settings to know what to restore.
                    settings.putInt("Key_Current_Volume", ringerVolume);
                    settings.putInt("Key_Current_Media_Volume", mediaVolume);

                    settings.setVolumeChanged(true);

                    // 获取拨打Phone的信息
                    String rawNumber = intent
                            .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    String displayName = null;

                    String provider = null;
                    String attribution = "测试";
                    // strName is null at this point, so the contact lookup always runs.
                    String strName = null;
                    if (!TextUtils.isEmpty(strName)) {
                        displayName = strName;
                    } else {
                        // Reads the display name of a phone entry whose NUMBER equals the incoming
                        // number exactly, so the stored number must have the same form; a null
                        // number becomes the text null through String.valueOf.
                        Cursor cur = context
                                .getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        new String[] {
                                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                                        },
                                        ContactsContract.CommonDataKinds.Phone.NUMBER
                                                + " = ?",
                                        new String[] {
                                            String.valueOf(rawNumber)
                                        }, null);

                        // Only the first matching row is read.
                        if (cur != null && cur.moveToFirst()) {
                            displayName = cur
                                    .getString(cur
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        }

                        Log.i("Test", " the name:" + provider + " new :"
                                + displayName);

                        // provider only carries the contact name into the log below.
                        provider = displayName;
                        // With no contact match the raw number is spoken; for example, an unknown
                        // 12345 gives the text "12345, 来电".
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = rawNumber;
                        }
                    }

                    Log.i("Test", "displayName :" + strName + " rawNumber: "
                            + rawNumber + " provider :" + provider
                            + " attribution :" + attribution);

                    Log.i("Test", "preference operation tele speech : "
                            + settings.isTeleSpeechEnabled() + " orientation change :"
                            + settings.isOrientationChangeEnabled());

                    final String ringing = "CALL_STATE_RINGING " + displayName
                            + "  " + settings.isVolumeChanged();
                    UmengAgent.onEvent(context, "PhoneStateChange");
                    // play first stops any earlier utterance, then synthesizes and plays on worker
                    // threads, so this call returns at once.
                    ttsControl.play(displayName + ", 来电");

                    // Message 0 reaches TimeoutHandler after 5000 ms unless an IDLE broadcast
                    // removes it first.
                    timeoutHandler.sendEmptyMessageDelayed(0, 5000);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }

}
