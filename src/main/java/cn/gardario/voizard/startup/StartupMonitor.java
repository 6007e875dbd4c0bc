/*
 * Base for the wake-up monitors. Each subclass is its own SensorEventListener and checks the
 * shared running flag in start and stop, so repeated calls neither register a sensor twice nor
 * unregister while idle.
 */
package cn.gardario.voizard.startup;

import android.hardware.SensorEventListener;

/**
 * 本地监听唤醒的行为定义
 */
public abstract class StartupMonitor implements SensorEventListener {
    private static final String TAG = "StartupMonitor";


    /*
     * 当前监听状态
     * ------------------------------------------
     */
    private boolean running = false;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /*
     * 本地监听行为的外部表现
     * ------------------------------------------
     */

    /**
     * 启动监听
     */
    public abstract void start();

    /**
     * 停止监听
     */
    public abstract void stop();

    /**
     * 释放监听器持有的回调
     */
    public abstract void release();

    /**
     * 标识当前设备上是否具备必要的唤醒组件
     */
    public abstract boolean isAvailable();
}
