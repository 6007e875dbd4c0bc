/*
 * Drives two self-repeating loops through the service's delayHandler. Message 2 flushes the
 * monitor and posts itself again after 10 s; any other code polls the foreground app and posts
 * code 1 after 500 ms.
 */
package cn.gardario.voizard.service;

import android.os.Handler;
import android.os.Message;

class MonitorHandler extends Handler {

	final DataStateService service;

	MonitorHandler(DataStateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// flush periodically, every 10 seconds
			service.monitor.flush();
			service.delayHandler.sendEmptyMessageDelayed(
					2, 10000L);
			break;
		default:
			// poll the foreground app every 500 ms
			this.service.monitor.trackForeground();
			service.delayHandler
					.sendEmptyMessageDelayed(1,
							500L);
			break;
		}
	}

}
