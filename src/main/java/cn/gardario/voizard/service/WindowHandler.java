package cn.gardario.voizard.service;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 hides the message bubble.
 */
class WindowHandler extends Handler {

	final WindowService service;

	WindowHandler(WindowService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// A hide posted before the service was destroyed is dropped once it is. Other codes are
		// ignored.
		if (msg.what == WindowService.MSG_HIDE_MESSAGE && !service.destroyed) {
			service.hideMessage();
		}
	}
}
