package cn.gardario.voizard.activity;

import android.view.View;

/**
 * Drops the pending call and closes the screen.
 */
class CallCancelListener implements View.OnClickListener {

	final CallActivity activity;

	CallCancelListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Message 0 is removed first, so CallTimeoutHandler cannot place the call after the screen
		// closes.
		activity.timeoutHandler.removeMessages(0);
		activity.finish();
	}
}
