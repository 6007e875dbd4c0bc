package cn.gardario.voizard.activity;

/**
 * Counts down a second a tick; at zero it opens the pending item and closes the screen.
 */
class DelayCloseTask implements Runnable {

	final DelayOpenActivity activity;

	DelayCloseTask(DelayOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Shows the count before lowering it: from 3 it shows 3, 2, 1 and opens on the fourth run,
		// about 3 s after the first.
		if (activity.countdown > 0) {
			activity.contentText.setText(activity.countdown + "秒后打开");
			activity.countdown--;
			activity.handler.postDelayed(this, 1000);
		} else {
			DelayOpenActivity.openActivityItem(activity);
			activity.finish();
		}
	}
}
