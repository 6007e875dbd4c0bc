package cn.gardario.voizard.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Message 0 ends the announcement: speech stops and the sensor is released.
 */
class TimeoutHandler extends Handler {

	final PhoneStateChangeReceiver receiver;
	final Context context;

	TimeoutHandler(PhoneStateChangeReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 0) {
			PhoneStateChangeReceiver.ttsControl.stop();
			// Clears speaking after releasing the sensor, so the face-down check is off once the
			// announcement ends.
			receiver.sensorManager.unregisterListener(receiver.sensorListener);
			receiver.speaking = false;
		}
	}
}
