package cn.gardario.voizard.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 ends the countdown: the pending call is placed and the screen closes.
 */
class CallTimeoutHandler extends Handler {

	final CallActivity activity;

	CallTimeoutHandler(CallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Cancel and Confirm remove message 0 to stop this path.
		if (msg.what == 0) {
			CallActivity.placeCall(activity);
			activity.finish();
		}
	}
}
