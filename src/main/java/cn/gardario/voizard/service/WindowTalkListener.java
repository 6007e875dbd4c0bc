package cn.gardario.voizard.service;

import cn.gardario.voizard.plugin.TalkListener;

/**
 * The floating mic gives way to the plugin window while a talk runs, and comes back after it.
 */
class WindowTalkListener implements TalkListener {

	final WindowService service;

	WindowTalkListener(WindowService service) {
		this.service = service;
	}

	@Override
	public void onTalkStart() {
		service.dismissFloatWindow();
	}

	@Override
	public void onTalkEnd() {
		if (!service.destroyed) {
			service.reset();
		}
	}
}
