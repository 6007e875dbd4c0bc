package cn.gardario.voizard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.gardario.voizard.service.recognizer.RecognizerListener;
import cn.gardario.voizard.service.recognizer.WakeupCallback;

/**
 * Hands the talk service's events to the presenter's listeners: EVENT_TALK_* and EVENT_RECOGNITION_*
 * to the recognizer listener, EVENT_WAKEUP_* to the wake-up callback.
 */
class TalkReceiver extends BroadcastReceiver {
	final TalkServicePresenter presenter;

	TalkReceiver(TalkServicePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras are read for every action. An absent string extra is null and an absent int is 0,
		// so onError may get 0 and null.
		String action = intent.getAction();
		String result = intent.getStringExtra("DATA_TALK_RESULT");
		int errorCode = intent.getIntExtra("DATA_TALK_ERROR_CODE", 0);
		String errorMessage = intent.getStringExtra("DATA_TALK_ERROR_MSG");
		// Both targets are read once, so a change on the presenter during this call is not seen
		// until the next broadcast.
		RecognizerListener listener = presenter.recognizerListener;
		WakeupCallback callback = presenter.wakeupCallback;
		// Talk events are dropped while no recognizer listener is set. Wake-up events are checked
		// on their own, and since all action names differ, one broadcast reaches at most one call.
		if (listener != null) {
			if ("EVENT_TALK_INIT_DONE".equals(action)) {
				listener.onInitDone();
			} else if ("EVENT_RECORDING_START".equals(action)) {
				listener.onRecordingStart();
			} else if ("EVENT_RECORDING_STOP".equals(action)) {
				listener.onRecordingStop();
			} else if ("EVENT_TALK_VOLUME".equals(action)) {
				// A broadcast without a volume extra gives 0.
				listener.onVolume(intent.getIntExtra("DATA_TALK_VOLUME", 0));
			} else if ("EVENT_RECOGNITION_PARTICAL_RESULT".equals(action)) {
				listener.onPartialResult(result);
			} else if ("EVENT_RECOGNITION_RESULT".equals(action)) {
				listener.onRecognitionResult(result);
			} else if ("EVENT_TALK_RESULT".equals(action)) {
				listener.onTalkResult(result);
			} else if ("EVENT_TALK_CANCEL".equals(action)) {
				listener.onCancel();
			} else if ("EVENT_TALK_ERROR".equals(action)) {
				listener.onError(errorCode, errorMessage);
			}
		}
		if (callback != null) {
			if ("EVENT_WAKEUP_ON_INITDONE".equals(action)) {
				callback.onWakeupInitDone();
			} else if ("EVENT_WAKEUP_ON_START".equals(action)) {
				callback.onWakeupStart();
			} else if ("EVENT_WAKEUP_ON_STOP".equals(action)) {
				callback.onWakeupStop();
			} else if ("EVENT_WAKEUP_ON_SUCCESS".equals(action)) {
				// The command is null when the broadcast carries none.
				callback.onWakeupSuccess(intent.getStringExtra("DATA_WAKEUP_SUCCESS_COMMAND"));
			} else if ("EVENT_WAKEUP_ON_ERROR".equals(action)) {
				callback.onWakeupError(errorCode, errorMessage);
			}
		}
	}
}
