package cn.gardario.voizard.service;

import cn.gardario.voizard.service.recognizer.WakeupCallback;

/**
 * The wake-up word starts a talk.
 */
class WindowWakeupListener implements WakeupCallback {

	final WindowService service;

	WindowWakeupListener(WindowService service) {
		this.service = service;
	}

	@Override
	public void onWakeupInitDone() {
	}

	@Override
	public void onWakeupStart() {
	}

	@Override
	public void onWakeupStop() {
	}

	@Override
	public void onWakeupError(int errorCode, String errorMessage) {
	}

	@Override
	public void onWakeupSuccess(String command) {
		if (!service.destroyed) {
			service.requestStartTalk();
		}
	}
}
