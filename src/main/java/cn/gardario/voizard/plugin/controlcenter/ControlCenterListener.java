/*
 * Receives the names of commands the control center sent, and its dismiss request.
 */
package cn.gardario.voizard.plugin.controlcenter;

public interface ControlCenterListener {
	void onCommand(String command);

	void onDismiss();
}
