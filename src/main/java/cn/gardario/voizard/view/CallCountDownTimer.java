/*
 * Drives a call view's progress bar from a countdown. Each tick sets the progress to the elapsed
 * time. On finish the bar is filled and the call listener's onOk is invoked.
 */
package cn.gardario.voizard.view;

import android.os.CountDownTimer;

class CallCountDownTimer extends CountDownTimer {

	final CallContentView callView;
	final long durationMillis;
	
	CallCountDownTimer(CallContentView callView, long millisInFuture, long countDownInterval, long durationMillis) {
		super(millisInFuture, countDownInterval);
		this.callView = callView;
		this.durationMillis = durationMillis;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Elapsed time is the total duration minus what remains. For example, a duration of 10000
		// with 4000 left gives progress 6000, so the bar's max is in the same millisecond units.
		long durationMillisUntilFinished = durationMillis - millisUntilFinished;
		callView.progressBar.setProgress((int) durationMillisUntilFinished);
	}

	@Override
	public void onFinish() {
		// The bar is filled to its max even if the last tick fell short; success is then reported
		// through onOk only when a listener is set.
		callView.progressBar.setProgress(callView.progressBar.getMaxProgress());
		if (callView.callListener != null)
			callView.callListener.onOk();
	}

}
