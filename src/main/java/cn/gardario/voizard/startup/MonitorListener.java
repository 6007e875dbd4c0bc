package cn.gardario.voizard.startup;

/**
 * 唤醒监听结果的回调接口
 */
public interface MonitorListener {
	/**
	 * 监听到晃动或贴靠等条件符合唤醒
	 */
	void onTriggered(String action);

	/**
	 * 应用内部检测到缺少必要的唤醒监听组件
	 */
	void onSensorMissing(MissingSensor sensorType);
}
