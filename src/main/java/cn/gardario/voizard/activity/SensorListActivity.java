/*
 * Lists the name of every sensor the device reports in a single TextView, one name per line; Back
 * closes it with a fade-out.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.gardario.voizard.R;

public class SensorListActivity extends Activity {
	TextView sensorText;// 传感器文本

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensorlist);
		sensorText = (TextView) findViewById(R.id.sensorlist);
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		StringBuilder names = new StringBuilder();
		// TYPE_ALL returns sensors of all types; each name, including the last, is followed by a
		// newline.
		for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
			names.append(sensor.getName()).append('\n');
		}
		sensorText.setText(names);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// No enter animation, and fade_out for the screen that is leaving.
			overridePendingTransition(0, R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
