package cn.gardario.voizard.service;

import android.os.Bundle;

import cn.gardario.common.util.ErrorInfo;
import cn.gardario.util.log.Logger;
import cn.gardario.voizard.plugin2.UserPreferences;
import cn.gardario.vui.wakeup.WakeUpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the service's wakeup flags current. wakeUpStarted is true only between onWakeupStart and a
 * later onWakeupStop or onError, and each of those state callbacks clears wakeUpStopping.
 */
class WakeupEventListener implements WakeUpListener {
	final TalkService service;

	WakeupEventListener(TalkService talkService) {
		this.service = talkService;
	}

	@Override
	public void onError(ErrorInfo error) {
		Logger.d("TalkService", "onWakeupError");
		this.service.wakeUpStarted = false;
		this.service.wakeUpStopping = false;
		// A null error resets the flags but broadcasts nothing.
		if (error != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("DATA_TALK_ERROR_CODE", error.code);
			bundle.putString("DATA_TALK_ERROR_MSG", error.message);
			this.service.sendEventWithData("EVENT_WAKEUP_ON_ERROR", bundle);
		}
	}

	@Override
	public void onWakeupStop() {
		Logger.d("TalkService", "onWakeupStop");
		this.service.wakeUpStarted = false;
		this.service.wakeUpStopping = false;
		this.service.sendEvent("EVENT_WAKEUP_ON_STOP");
		// Removes the notification that notifyWakeupRunning posted in onWakeupStart.
		this.service.cancelNotification();
		// a talk requested while wakeup was running starts once wakeup has stopped
		if (this.service.autoStartRecognizer) {
			this.service.autoStartRecognizer = false;
			this.service.startTalk(this.service.talkType);
		}
	}

	@Override
	public void onInitDone() {
		Logger.d("TalkService", "onWakeupInitDone");
		// Once the engine is ready, the stored command is installed as the only wakeup command, or
		// UserPreferences.WAKEUP_COMMAND_VALUE if none is stored.
		String wakeupCommand = this.service.preferences.getString(
				"KEY_ENABLE_WAKEUP_COMMAND", UserPreferences.WAKEUP_COMMAND_VALUE);
		List<String> commandList = new ArrayList<String>();
		commandList.add(wakeupCommand);
		this.service.wakeupEngine.setCommands(commandList);
		this.service.sendEvent("EVENT_WAKEUP_ON_INITDONE");
	}

	@Override
	public void onWakeupStart() {
		Logger.d("TalkService", "onWakeupStart");
		this.service.wakeUpStarted = true;
		this.service.wakeUpStopping = false;
		this.service.sendEvent("EVENT_WAKEUP_ON_START");
		this.service.notifyWakeupRunning();
	}

	@Override
	public void onWakeUp(String command) {
		Logger.d("TalkService", "onWakeupSuccess");
		Bundle bundle = new Bundle();
		bundle.putString("DATA_WAKEUP_SUCCESS_COMMAND", command);
		this.service.sendEventWithData("EVENT_WAKEUP_ON_SUCCESS", bundle);
	}
}
