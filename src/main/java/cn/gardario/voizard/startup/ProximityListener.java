/*
 * Waits on the proximity sensor that SimulateMonitor registers after a qualifying gyroscope
 * reading, and fires onTriggered once something comes closer than the sensor's maximum range.
 */
package cn.gardario.voizard.startup;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ProximityListener implements SensorEventListener {
    final SimulateMonitor monitor;

    ProximityListener(SimulateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length == 0) {
            return;
        }

        // E.g. with a maximum range of 5, a reading of 0 triggers and a reading of 5 does not; it
        // unregisters first so later readings cannot fire again.
        if (event.values[0] < monitor.proximitySensor.getMaximumRange()) {

            if (monitor.listener != null) {
                monitor.sensorManager.unregisterListener(monitor.proximityListener);
                monitor.listener.onTriggered("START_FROM_SIMULATE");
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
