/*
 * The constructor starts and binds TalkService and registers a receiver for the service's EVENT_*
 * broadcasts. Each public command is forwarded over ITalkService once the connection has set the
 * service field. Commands issued before that, or after a disconnect, are dropped silently, and
 * RemoteExceptions are logged rather than thrown. The RecognizerControl and WakeupControl methods
 * map onto these commands, for example startRecognition to startTalk and startOffline to
 * startWakeup. onDestroy unregisters, cancels, unbinds and drops references, after which context
 * is null.
 */
package cn.gardario.voizard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.service.recognizer.WakeupControl;
import cn.gardario.voizard.service.recognizer.RecognizerControl;
import cn.gardario.voizard.service.recognizer.RecognizerListener;
import cn.gardario.voizard.service.recognizer.WakeupCallback;

public class TalkServicePresenter implements RecognizerControl, WakeupControl {
	private static final String TAG = "TalkServicePresentor";
	/**
	 * These fields are package-visible so TalkServiceConnection can reach them. It reads context
	 * and writes service.
	 */
	Context context = null;
	RecognizerListener recognizerListener = null;
	WakeupCallback wakeupCallback = null;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected, and every command
	 * checks it before calling.
	 */
	ITalkService service = null;
	private ServiceConnection connection = new TalkServiceConnection(this);
	private BroadcastReceiver receiver = new TalkReceiver(this);

	public TalkServicePresenter(Context context,
			RecognizerListener recognizerListener,
			WakeupCallback wakeupCallback) {
		this.recognizerListener = recognizerListener;
		this.wakeupCallback = wakeupCallback;
		this.context = context;
		// Starting as well as binding means the service, once started, keeps running until it is
		// stopped, even after unbind. BIND_AUTO_CREATE creates it if it is not already running.
		Intent intent = new Intent(this.context, TalkService.class);
		this.context.startService(intent);
		this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
		registerReceiver();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("EVENT_TALK_INIT_DONE");
		filter.addAction("EVENT_RECOGNITION_RESULT");
		filter.addAction("EVENT_RECOGNITION_PARTICAL_RESULT");
		filter.addAction("EVENT_TALK_CANCEL");
		filter.addAction("EVENT_TALK_RESULT");
		filter.addAction("EVENT_TALK_ERROR");
		filter.addAction("EVENT_TALK_VOLUME");
		filter.addAction("EVENT_RECORDING_START");
		filter.addAction("EVENT_RECORDING_STOP");
		filter.addAction("EVENT_WAKEUP_ON_INITDONE");
		filter.addAction("EVENT_WAKEUP_ON_START");
		filter.addAction("EVENT_WAKEUP_ON_STOP");
		filter.addAction("EVENT_WAKEUP_ON_SUCCESS");
		filter.addAction("EVENT_WAKEUP_ON_ERROR");
		// From API 33 the receiver is registered as not exported, so only this app and the system
		// can deliver these actions to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(this.receiver, filter);
		}
	}

	private void unregisterReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The exception is logged, not propagated.
		try {
			this.context.unregisterReceiver(this.receiver);
		} catch (Exception exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void startTalk(String talkType) {
		Logger.d("TalkServicePresentor", "startTalk type = " + talkType);
		// Every command follows this pattern: nothing happens while service is null, and a
		// RemoteException, such as from a dead service process, is logged so callers never see the
		// failure.
		try {
			if (this.service != null)
				this.service.startTalk(talkType);
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void stopTalk() {
		Logger.d("TalkServicePresentor", "stopTalk");
		try {
			if (this.service != null)
				this.service.stopTalk();
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void cancelTalk() {
		Logger.d("TalkServicePresentor", "cancelTalk");
		try {
			if (this.service != null)
				this.service.cancelTalk();
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void playTTS(String text) {
		Logger.d("TalkServicePresentor", "playTTS");
		try {
			if (this.service != null)
				this.service.playTTS(text);
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void stopTTS() {
		Logger.d("TalkServicePresentor", "stopTTS");
		try {
			if (this.service != null)
				this.service.stopTTS();
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void startWakeup() {
		try {
			if (this.service != null)
				this.service.startWakeup();
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void stopWakeup() {
		try {
			if (this.service != null)
				this.service.stopWakeup();
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void setLanguage(String language) {
		try {
			if (this.service != null)
				this.service.setLanguage(language);
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void setRecognizerDomain(String domain) {
		try {
			if (this.service != null)
				this.service.setRecognizerDomain(domain);
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void setWakeupCommand(String command) {
		try {
			if (this.service != null)
				this.service.setWakeupCommand(command);
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	public void setRecognizerMode(String mode) {
		try {
			if (this.service != null)
				this.service.setRecognizerMode(mode);
		} catch (RemoteException exception) {
			Logger.printStackTrace(exception);
		}
	}

	/**
	 * Only replaces the reference and does not touch the connection or the receiver.
	 */
	@Override
	public void setRecognizerListener(RecognizerListener listener) {
		this.recognizerListener = listener;
	}

	/**
	 * setMode, startRecognition and stopRecognition are aliases that add nothing beyond the
	 * commands they call.
	 */
	@Override
	public void setMode(String mode) {
		setRecognizerMode(mode);
	}

	@Override
	public void startRecognition(String talkType) {
		startTalk(talkType);
	}

	@Override
	public void stopRecognition() {
		stopTalk();
	}

	@Override
	public void setWakeupListener(WakeupCallback listener) {
		this.wakeupCallback = listener;
	}

	@Override
	public void startOffline() {
		startWakeup();
	}

	@Override
	public void stopOffline() {
		stopWakeup();
	}

	/**
	 * The receiver is removed first, so no further events arrive while the listeners are being
	 * cleared. cancelTalk runs before unbinding so the service can still be reached. A failing
	 * unbindService is caught and logged.
	 */
	public void onDestroy() {
		Logger.d("TalkServicePresentor", "onDestroy");
		unregisterReceiver();
		cancelTalk();
		try {
			this.context.unbindService(this.connection);
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
		}
		this.recognizerListener = null;
		this.wakeupCallback = null;
		// Once context is null, the presenter cannot register, bind or unbind again.
		this.context = null;
	}
}
