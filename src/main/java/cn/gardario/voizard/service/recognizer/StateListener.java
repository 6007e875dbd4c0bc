package cn.gardario.voizard.service.recognizer;

/**
 * What the microphone panel's buttons ask of the running talk.
 */
public interface StateListener {

	void stop();

	void cancel();
}
