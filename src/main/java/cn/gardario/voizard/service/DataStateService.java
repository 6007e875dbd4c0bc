package cn.gardario.voizard.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.gardario.voizard.app.AppUsageTracker;

/**
 * Polls the foreground app every 500 ms and flushes the usage records every 10 s, while running.
 */
public class DataStateService extends Service {

	AppUsageTracker monitor;

	Handler delayHandler = new MonitorHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
		monitor = new AppUsageTracker(this, new AppStateListener(this));
		delayHandler.sendEmptyMessage(1);
		delayHandler.sendEmptyMessageDelayed(2, 10000L);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		delayHandler.removeMessages(1);
		delayHandler.removeMessages(2);
		monitor.flush();
		super.onDestroy();
	}
}
