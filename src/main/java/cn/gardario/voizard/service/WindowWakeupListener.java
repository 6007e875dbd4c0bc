package cn.gardario.voizard.service;

import cn.gardario.voizard.service.recognizer.WakeupCallback;

/**
 * The wake-up plugin shows while wake-up listens; the wake-up word starts a talk.
 */
class WindowWakeupListener implements WakeupCallback {

	final WindowService service;

	WindowWakeupListener(WindowService service) {
		this.service = service;
	}

	@Override
	public void onWakeupInitDone() {
	}

	/**
	 * The wake-up plugin shows while wake-up listens, unless another plugin runs.
	 */
	@Override
	public void onWakeupStart() {
		// isBusy guards both start and release, so a running plugin is neither replaced nor
		// released by wake-up events.
		if (!service.destroyed && !service.talkController.isBusy()) {
			service.talkController.startPlugin("PLUGIN_TYPE_WAKEUP", new Object[0]);
			service.talkController.start();
		}
	}

	@Override
	public void onWakeupStop() {
		if (!service.destroyed && !service.talkController.isBusy()) {
			service.talkController.release();
		}
	}

	@Override
	public void onWakeupError(int errorCode, String errorMessage) {
	}

	/**
	 * Wake-up stops listening once it fires; the state applied when the talk ends starts it again.
	 */
	@Override
	public void onWakeupSuccess(String command) {
		if (!service.destroyed) {
			// Cleared before the talk is requested.
			service.wakeupRunning = false;
			service.requestStartTalk();
		}
	}
}
