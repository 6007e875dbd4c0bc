package cn.gardario.voizard.view;

/**
 * Receives the text that the key-input view recognized.
 */
public interface RecognizerListener {
	void onRecognizerResult(String result);
}
