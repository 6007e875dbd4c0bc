package cn.gardario.voizard.view;

import android.view.View;

import cn.gardario.voizard.R;

/**
 * Call places the call at once; Cancel stops the countdown first.
 */
class CallButtonListener implements View.OnClickListener {

	final CallContentView callView;

	CallButtonListener(CallContentView callView) {
		this.callView = callView;
	}

	@Override
	public void onClick(View v) {
		// The countdown stops before either action, even with no listener set, so it cannot fire
		// after a click.
		callView.cancelCountdown();
		if (callView.callListener == null) {
			return;
		}
		if (v.getId() == R.id.btnCall) {
			callView.callListener.onOk();
		} else {
			callView.callListener.onCancel();
		}
	}
}
