/*
 * Frame container that hands key events and outside touches to a PluginViewListener when one is
 * set, and falls back to the default FrameLayout handling otherwise.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.gardario.util.log.Logger;

public class PluginViewContainer extends FrameLayout {
	public static final String TAG = "PluginViewContainer";
	
	private PluginViewListener listener = null;

	public PluginViewContainer(Context context) {
		super(context);
	}

	public void setListener(PluginViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.debug(TAG, "dispatchKeyEvent");
		// With a listener set, keys go only to it and children never receive them; its return
		// value decides whether the event is consumed.
		return listener != null ? listener.onKeyEvent(event) : super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		if (listener != null) {
			// A down event outside the view's own bounds, in coordinates relative to this view, or
			// an ACTION_OUTSIDE event counts as an outside touch; every other touch goes to the
			// default handling.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
					return listener.onOutsideTouch();
				}
			} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				return listener.onOutsideTouch();
			}
		}

		return super.onTouchEvent(event);
	}
	
	public interface PluginViewListener {
		public abstract boolean onOutsideTouch();
		public abstract boolean onKeyEvent(KeyEvent event);
	}
}
