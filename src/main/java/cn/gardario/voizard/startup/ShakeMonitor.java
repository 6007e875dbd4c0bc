/*
 * Detects a shake from accelerometer samples and reports it through the MonitorListener's
 * onTriggered. Samples less than 100 ms after the last accepted one are dropped. Each accepted
 * sample is compared with the previous accepted one, and a large enough change per millisecond
 * fires the callback; this repeats on every qualifying sample until stop. start registers only
 * when a sensor and a listener exist and the monitor is not already running, and release clears
 * the listener so later start calls do nothing.
 */
package cn.gardario.voizard.startup;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class ShakeMonitor extends StartupMonitor {
    private static final String TAG = "ShakeMonitor";

    private static final int SHAKE_THRESHOLD = 3000;
    private static final int MIN_INTERVAL_MS = 100;


    private Sensor accelerometer;
    private SensorManager sensorManager;
    private MonitorListener listener;
    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeMonitor(Context context, MonitorListener listener) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // lastTime starts at 0, so the first sample always passes the interval check; its
        // near-zero speed just records the baseline values.
        long timeInterval = currentTime - lastTime;

        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];

        // 每次检测的间隔必须大于100ms
        if (timeInterval > MIN_INTERVAL_MS) {
            lastTime = currentTime;

            float accelerationX = x - lastX;
            float accelerationY = y - lastY;
            float accelerationZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // 三轴变化量的模除以时间间隔，作为晃动速度
            double speed = Math
                    .sqrt(accelerationX * accelerationX + accelerationY
                            * accelerationY + accelerationZ * accelerationZ)
                    / timeInterval * 10000;

            // E.g. a change of magnitude 40 over 120 ms gives 40 / 120 * 10000 ≈ 3333, which is
            // above 3000 and triggers.
            if (speed > SHAKE_THRESHOLD) {
                if (listener != null) {
                    listener.onTriggered("START_FROM_SHAKE");
                }
            }
        }
    }

    @Override
    public void start() {
        if (accelerometer != null && listener != null && !isRunning()) {
            setRunning(true);

            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            setRunning(false);

            sensorManager.unregisterListener(this, accelerometer);
        }
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public boolean isAvailable() {
        return accelerometer != null;
    }
}
