/*
 * Detects a two-stage gesture. Gyroscope samples are checked against fixed bounds, and a match
 * arms ProximityListener on the proximity sensor, which fires onTriggered when something comes
 * near. The sensor manager, proximity sensor and listener are package-visible so that
 * ProximityListener can reach them. start needs only the gyroscope, so on a device without a
 * proximity sensor a matching sample reports onSensorMissing instead; stop unregisters both
 * listeners.
 */
package cn.gardario.voizard.startup;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SimulateMonitor extends StartupMonitor {
    private static final String TAG = "SimulateMonitor";

    private Sensor gyroscope;
    Sensor proximitySensor;
    MonitorListener listener;
    SensorManager sensorManager;

    private long lastTime;
    private float lastX = 0f;
    private float lastY = 0f;
    private float lastZ = 0f;

    private static final int MIN_INTERVAL_MS = 100;

    public SimulateMonitor(Context context, MonitorListener listener) {
        this.listener = listener;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public boolean isAvailable() {
        return gyroscope != null && proximitySensor != null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();

        // Samples less than 100 ms after the last accepted one are ignored; lastTime starts at 0,
        // so the first sample is always accepted.
        if ((currentTime - lastTime) > MIN_INTERVAL_MS) {
            lastTime = currentTime;

            lastX = event.values[0];
            lastY = event.values[1];
            lastZ = event.values[2];

            // 陀螺仪读数满足唤醒条件时，开始监听距离传感器
            if (lastX >= 4 && (((lastY >= 0.5 && lastZ > 0.01) || (lastY <= 0.0 && lastZ <= 0.0)))) {

                if (proximitySensor == null) {
                    if (listener != null) {
                        // 缺少距离传感器
                        listener.onSensorMissing(MissingSensor.NO_PROXIMITY_SENSOR);
                    }
                } else {
                    // 监听传感器贴靠活动从而唤醒app
                    sensorManager.registerListener(proximityListener, proximitySensor,
                            SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
    }

    /**
     * Built by a field initializer, so it already exists before the constructor body, start or
     * stop runs.
     */
    SensorEventListener proximityListener = new ProximityListener(this);

    @Override
    public void start() {
        if (gyroscope != null && listener != null && !isRunning()) {
            setRunning(true);

            sensorManager.registerListener(this, gyroscope,
                    SensorManager.SENSOR_DELAY_UI);

        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            setRunning(false);

            sensorManager.unregisterListener(this);
            sensorManager.unregisterListener(proximityListener);
        }
    }

    @Override
    public void release() {
        listener = null;
    }

}
