package cn.gardario.voizard.startup;

/**
 * 缺少必要唤醒设备的类型定义
 */
public enum MissingSensor {
	/**
	 * 陀螺仪
	 */
	NO_GYROSOPE_SENSOR,
	/**
	 * 加速计
	 */
	NO_ACCELEROMETER_SENSOR,
	/**
	 * 距离传感器
	 */
	NO_PROXIMITY_SENSOR,
}
