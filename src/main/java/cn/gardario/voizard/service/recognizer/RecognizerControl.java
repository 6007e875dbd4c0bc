package cn.gardario.voizard.service.recognizer;

/**
 * The recognizer component (BASE_SERVER_RECOGNIZER): starts and stops a talk; its events go to
 * the one listener set last.
 */
public interface RecognizerControl {

	void setRecognizerListener(RecognizerListener listener);

	/** The recognizer mode for the next talks, e.g. "ONLINE_ONLY" or "DEFAULT". */
	void setMode(String mode);

	void startRecognition(String talkType);

	void stopRecognition();
}
