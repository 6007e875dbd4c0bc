package cn.gardario.voizard.service.recognizer;

/**
 * The wake-up component (BASE_SERVER_WAKEUP): starts and stops listening for the wake-up
 * command offline; its events go to the wake-up listener.
 */
public interface WakeupControl {

	void setWakeupListener(WakeupCallback listener);

	void startOffline();

	void stopOffline();
}
