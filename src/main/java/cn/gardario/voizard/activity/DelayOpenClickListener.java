package cn.gardario.voizard.activity;

import android.view.View;

/**
 * Closing the screen drops the pending item, so nothing is opened.
 */
class DelayOpenClickListener implements View.OnClickListener {

	final DelayOpenActivity activity;

	DelayOpenClickListener(DelayOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tick is removed before finish, so the item is not opened after the screen closes.
		activity.handler.removeCallbacks(activity.closeRunnable);
		activity.finish();
	}
}
