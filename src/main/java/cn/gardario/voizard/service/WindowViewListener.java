package cn.gardario.voizard.service;

import android.view.View;

import cn.gardario.voizard.floatwindow.FloatWindowCallback;

/**
 * Gestures on the floating mic: a drag moves it, a tap starts a talk, a double tap or a long press
 * shows the control centre.
 */
class WindowViewListener implements FloatWindowCallback {

	final WindowService service;

	WindowViewListener(WindowService service) {
		this.service = service;
	}

	@Override
	public void onPressStart() {
		service.hideMessage();
	}

	/**
	 * A dy of -1 (from docking) keeps the current y.
	 */
	@Override
	public void onMove(int dx, int dy) {
		// -1 is a marker, so a real drag of exactly -1 in y is taken as a dock and only x changes.
		if (dy == -1) {
			service.moveWindowX(dx);
		} else {
			service.moveWindow(dx, dy);
		}
	}

	@Override
	public void onSingleClick(View v) {
		// The talk's source is FROM_FLOAT_MIC.
		service.startTalk(WindowService.FROM_FLOAT_MIC);
	}

	@Override
	public void onDoubleClick(View v) {
		// Double tap and long press do the same thing.
		service.showControlCenter();
	}

	@Override
	public void onLongPress(View v) {
		service.showControlCenter();
	}
}
