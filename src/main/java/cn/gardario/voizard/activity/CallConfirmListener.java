package cn.gardario.voizard.activity;

import android.view.View;

/**
 * Calls at once, without waiting for the countdown.
 */
class CallConfirmListener implements View.OnClickListener {

	final CallActivity activity;

	CallConfirmListener(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Removing message 0 first places the call only once.
		activity.timeoutHandler.removeMessages(0);
		CallActivity.placeCall(activity);
		activity.finish();
	}
}
