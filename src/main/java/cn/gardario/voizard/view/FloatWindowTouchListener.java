/*
 * Passes each touch to the window's touchListener, read anew on every event; with none set it
 * returns false and leaves the event unhandled.
 */
package cn.gardario.voizard.view;

import android.view.MotionEvent;
import android.view.View;

class FloatWindowTouchListener implements View.OnTouchListener {

	final FloatWindow window;

	FloatWindowTouchListener(FloatWindow window) {
		this.window = window;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return window.touchListener != null ? window.touchListener.onTouch(v, event) : false;
	}

}
