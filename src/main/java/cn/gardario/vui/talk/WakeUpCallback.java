/*
 * Relays wake-up recognizer events to the TalkController's wakeupHelper when one is set and keeps
 * wakeupRunning in step: true from recording start, false on recording stop or error. Recording
 * stop also clears wakeupBusy. If a talk start is pending, it then starts it with the saved type,
 * coordinates and city.
 */
package cn.gardario.vui.talk;

import cn.gardario.common.util.ErrorInfo;
import cn.gardario.util.log.Logger;
import cn.gardario.vui.wakeup.WakeUpRecognizerListener;

class WakeUpCallback implements WakeUpRecognizerListener {
	final TalkController talk;

	WakeUpCallback(TalkController talk) {
		this.talk = talk;
	}

	@Override
	public void onError(ErrorInfo error) {
		Logger.debug("RecognizerTalk", "onWakeUpError");
		if (talk.wakeupHelper != null) {
			talk.wakeupHelper.onError(error);
		}
		talk.wakeupRunning = false;
	}

	@Override
	public void onInitDone() {
		Logger.debug("RecognizerTalk", "onWakeUpInitDone");
		// wakeupInitDone is set as soon as wake-up init completes.
		talk.wakeupInitDone = true;
		if (talk.wakeupHelper != null) {
			talk.wakeupHelper.onInitDone();
		}
	}

	@Override
	public void onRecognizeStop() {
	}

	@Override
	public void onRecordingStart() {
		Logger.debug("RecognizerTalk", "onWakeUpRecordingStart");
		if (talk.wakeupHelper != null) {
			talk.wakeupHelper.onWakeupStart();
		}
		talk.wakeupRunning = true;
	}

	@Override
	public void onRecordingStop() {
		Logger.debug("RecognizerTalk", "onWakeUpRecordingStop");
		talk.wakeupBusy = false;
		if (talk.wakeupHelper != null) {
			talk.wakeupHelper.onWakeupStop();
		}
		talk.wakeupRunning = false;
		if (talk.pendingStart) {
			Logger.debug("RecognizerTalk", "Wakeup Stoped, Auto Start Talk");
			talk.startTalkWithCity(talk.talkType, talk.latitude, talk.longitude, talk.city);
			// The four saved fields are emptied in one chained assignment, after startTalkWithCity
			// has read them.
			talk.talkType = talk.latitude = talk.longitude = talk.city = "";
		}
	}

	@Override
	public void onResult(String result) {
		Logger.debug("RecognizerTalk", "onWakeUpSuccess");
		if (talk.wakeupHelper != null) {
			talk.wakeupHelper.onWakeUp(result);
		}
	}

}
