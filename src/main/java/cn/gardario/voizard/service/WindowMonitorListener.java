package cn.gardario.voizard.service;

import android.widget.Toast;

import cn.gardario.voizard.R;
import cn.gardario.voizard.startup.MissingSensor;
import cn.gardario.voizard.startup.MonitorListener;

/**
 * A shake or raise-to-ear starts a talk from that source; a missing sensor is told in a toast.
 */
class WindowMonitorListener implements MonitorListener {

	final WindowService service;

	WindowMonitorListener(WindowService service) {
		this.service = service;
	}

	@Override
	public void onTriggered(String action) {
		// A trigger after destroy is ignored. The action string is passed on as the talk's source.
		if (!service.destroyed) {
			service.startTalk(action);
		}
	}

	@Override
	public void onSensorMissing(MissingSensor sensorType) {
		// Only the missing proximity sensor has its own text; any other missing sensor shows the
		// gyroscope text.
		int text = sensorType == MissingSensor.NO_PROXIMITY_SENSOR ? R.string.no_simulate_sensor_support
				: R.string.no_gyrosope_sensor_support;
		Toast.makeText(service.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
