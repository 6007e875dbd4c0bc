/*
 * Wraps a FrameLayout that puts itself straight into the window manager as a floating window. The
 * constructor stores the display size in screenSize. The attached flag makes repeated addToWindow
 * or removeFromWindow calls do nothing.
 */
package cn.gardario.voizard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatView extends FrameLayout {

	protected WindowManager windowManager;
	protected WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private boolean attached = false;
	protected Point screenSize = new Point();

	@SuppressLint("NewApi")
	public FloatView(Context context) {
		super(context);

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		// Display.getSize does not exist below API 13, so width and height are read one at a time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenSize.y = d.getHeight();
			screenSize.x = d.getWidth();
		} else {
			d.getSize(screenSize);
		}
	}

	public final boolean isAdded() {
		return attached;
	}

	/**
	 * layoutParams goes to addView as it stands, so any size or position must be set on it before
	 * this call.
	 */
	public void addToWindow() {
		if (!attached) {
			attached = true;
			windowManager.addView(this, layoutParams);
		}
	}

	public void removeFromWindow() {
		if (attached) {
			attached = false;
			windowManager.removeView(this);
		}
	}
}
