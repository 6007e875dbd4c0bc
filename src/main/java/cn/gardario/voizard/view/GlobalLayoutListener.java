/*
 * Re-runs the float view's margin adjustment each time its view tree reports a global layout pass.
 */
package cn.gardario.voizard.view;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ControlCenterFloatView view;
	
	GlobalLayoutListener(ControlCenterFloatView view){
		this.view = view;
	}
	
	@Override
	public void onGlobalLayout() {
		view.adjustLayoutMargins();
	}

}
