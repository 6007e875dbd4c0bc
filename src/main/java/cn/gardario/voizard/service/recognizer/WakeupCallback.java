package cn.gardario.voizard.service.recognizer;

/**
 * Events of the wake-up word detection; onWakeupSuccess gets the command heard.
 */
public interface WakeupCallback {

	void onWakeupInitDone();

	void onWakeupStart();

	void onWakeupStop();

	/**
	 * command is null when the broadcast carried none.
	 */
	void onWakeupSuccess(String command);

	void onWakeupError(int errorCode, String errorMessage);
}
