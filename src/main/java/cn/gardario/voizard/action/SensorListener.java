package cn.gardario.voizard.action;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turning the ringing phone face down stops the announcement.
 */
class SensorListener implements SensorEventListener {

	final PhoneStateChangeReceiver receiver;

	SensorListener(PhoneStateChangeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Acts only while speaking is true. A z value below -7 counts as face down.
		if (receiver.speaking && event.values[2] < -7) {
			PhoneStateChangeReceiver.ttsControl.stop();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
