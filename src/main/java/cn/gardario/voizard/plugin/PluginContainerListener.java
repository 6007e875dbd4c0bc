package cn.gardario.voizard.plugin;

import android.view.KeyEvent;

import cn.gardario.voizard.view.PluginViewContainer;

/**
 * The back key or a touch outside the plugin window dismisses the plugin.
 */
class PluginContainerListener implements PluginViewContainer.PluginViewListener {

	final TalkController controller;

	PluginContainerListener(TalkController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onOutsideTouch() {
		controller.dismissPlugin();
		return true;
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				controller.dismissPlugin();
			}
			return true;
		}
		return false;
	}
}
