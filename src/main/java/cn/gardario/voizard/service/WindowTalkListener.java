package cn.gardario.voizard.service;

import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.plugin.TalkListener;

/**
 * A new talk clears the last message; after it the state is applied again, which adds the
 * floating mic if it was held back while the talk was busy.
 */
class WindowTalkListener implements TalkListener {

	final WindowService service;

	WindowTalkListener(WindowService service) {
		this.service = service;
	}

	@Override
	public void onTalkStart() {
		// No destroyed check: hiding the message is the only effect.
		service.hideMessage();
	}

	@Override
	public void onTalkEnd() {
		if (!service.destroyed) {
			// The flags are read again when the talk ends, not kept from when it started.
			service.onAppStateChanged(MainApplication.isHome, MainApplication.isCurrentApp);
		}
	}
}
