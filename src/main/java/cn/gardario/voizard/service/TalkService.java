package cn.gardario.voizard.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.R;
import cn.gardario.voizard.database.AppDatabaseHelper;
import cn.gardario.voizard.plugin2.UserPreferences;
import cn.gardario.voizard.provider.ContactAvatarLoader;
import cn.gardario.voizard.scan.AppScanner;
import cn.gardario.voizard.tts.TtsPresenter;
import cn.gardario.vui.talk.TalkController;
import cn.gardario.vui.wakeup.WakeUpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the recognizer (vui TalkController) for the TalkServicePresenter clients: the binder's
 * calls start and stop talks and wake-up, and the recognizer's events go back as broadcasts to
 * this package. Once the recognizer is ready, and whenever the contacts or the installed apps
 * change, the contact and app names are handed to its grammar.
 */
public class TalkService extends Service {
	private static final String TAG = "TalkService";
	/**
	 * One fixed id, so notifyWakeupRunning replaces the same notification and cancelNotification
	 * removes it.
	 */
	private static final int NOTIFICATION_WAKEUP = 1;

	long initStartTime;
	UserPreferences preferences;
	WakeUpConfig wakeupEngine;
	boolean wakeUpStarted = false;
	boolean wakeUpStopping = false;
	boolean autoStartRecognizer = false;
	String talkType = TalkController.COMMAND_TYPE;

	private TalkController talk;
	private TalkServiceBinder binder = new TalkServiceBinder(this);
	private TtsPresenter tts;

	/**
	 * Main-looper handler. Only a message whose obj is a SERVICE_INIT intent reloads the user
	 * data; every other message is ignored.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Intent
					&& "cn.gardario.voizard.intent.ACTION.SERVICE_INIT".equals(((Intent) msg.obj).getAction())) {
				loadUserData();
			}
		}
	};

	/**
	 * Built on the main-looper handler, so contact changes are delivered on the main thread. Every
	 * change rebuilds both word lists.
	 */
	private ContentObserver contactObserver = new ContentObserver(handler) {
		@Override
		public void onChange(boolean selfChange) {
			loadUserData();
		}
	};

	/**
	 * Every package added or removed rescans the apps and reloads both word lists.
	 */
	private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadUserData();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d(TAG, "onCreate");
		initStartTime = System.currentTimeMillis();
		preferences = new UserPreferences(this);
		talk = new TalkController(this);
		// Set before init, so events raised during init already reach the listener.
		talk.setListener(new TalkEventListener(this));
		talk.init();
		// Looked up only after init. It may be null, and every wake-up method here checks for
		// that.
		wakeupEngine = (WakeUpConfig) talk.getOperateHandler(TalkController.OP_WAKEUP);
		if (wakeupEngine != null) {
			wakeupEngine.setParams(new WakeupEventListener(this));
		}
		// true means changes under descendant URIs of the contacts URI notify as well.
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
				contactObserver);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI; without this scheme the filter matches
		// none of them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		Logger.d(TAG, "onDestroy");
		// Observer and receiver go first, so no late change calls loadUserData on a released
		// controller.
		getContentResolver().unregisterContentObserver(contactObserver);
		unregisterReceiver(packageReceiver);
		cancelNotification();
		talk.release();
		if (tts != null) {
			tts.release();
		}
		super.onDestroy();
	}

	/** The launcher apps are scanned into the app table; the contact and app names become the grammar's words. */
	void loadUserData() {
		new AppScanner().scan(this);
		// Every call rebuilds both lists in full; nothing is cached between calls.
		Map<String, List<String>> data = new HashMap<String, List<String>>();
		data.put(TalkController.CATEGORY_CONTACT, ContactAvatarLoader.getContactNames(this, null));
		data.put(TalkController.CATEGORY_APPS, AppDatabaseHelper.getInstance(this).getAppNames());
		talk.setUserData(data);
	}

	void startTalk(String type) {
		talkType = type;
		talk.startTalkWithType(type);
	}

	void stopTalk() {
		talk.stopTalk();
	}

	void cancelTalk() {
		talk.abortTalk();
	}

	void playTTS(String text) {
		// Created on first use; onDestroy releases it only if it was created.
		if (tts == null) {
			tts = new TtsPresenter(this);
		}
		tts.play(text);
	}

	void stopTTS() {
		// A stop before any playTTS does nothing.
		if (tts != null) {
			tts.stop();
		}
	}

	void startWakeup() {
		if (wakeupEngine != null) {
			wakeupEngine.start();
		}
	}

	void stopWakeup() {
		if (wakeupEngine != null) {
			// Set before stop(), so it already holds while the engine stops.
			wakeUpStopping = true;
			wakeupEngine.stop();
		}
	}

	void setLanguage(String language) {
		talk.setSpeechLanguage(language);
	}

	void setRecognizerDomain(String domain) {
		Logger.d(TAG, "setRecognizerDomain " + domain);
	}

	void setWakeupCommand(String command) {
		if (wakeupEngine != null) {
			// Each call hands the engine a list with just this one command.
			List<String> commands = new ArrayList<String>();
			commands.add(command);
			wakeupEngine.setCommands(commands);
		}
	}

	void setRecognizerMode(String mode) {
		talk.setNetMode(mode);
	}

	void sendEvent(String action) {
		sendEventWithData(action, null);
	}

	void sendEventWithData(String action, Bundle data) {
		Intent intent = new Intent(action);
		// Limited to this app's package, so only its own receivers get the events.
		intent.setPackage(getPackageName());
		// A null bundle sends the bare action with no extras.
		if (data != null) {
			intent.putExtras(data);
		}
		sendBroadcast(intent);
	}

	void notifyWakeupRunning() {
		// Ongoing, so the user cannot swipe it away while wake-up runs.
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.wakeup_running))
				.setOngoing(true).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_WAKEUP, notification);
	}

	void cancelNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_WAKEUP);
	}
}
