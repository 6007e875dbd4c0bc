package cn.gardario.recognizer;

import cn.gardario.common.util.ErrorInfo;

/**
 * Stand-in for the speech engine's listener interface (the engine SDK can't be had): the events
 * its Recognizer reports. The trans2Protocol calls hand the recognized text to the app, which
 * returns its protocol JSON; the engine passes that back through onPVRResult.
 */
public interface RecognizerListener {

	String onlineTrans2Protocol(String type, String result);

	String offlineTrans2Protocol(String type, String result);

	void onRecognitionParticalResult(String result);

	void onRecognitionResult(int type, String result);

	void onPVRResult(int type, String result);

	void onVolumeChanged(int volume);

	void onStateChanged();

	void onRecordingStart();

	void onRecordingStop();

	void onVadEnd();

	void onError(int type, ErrorInfo error);

	void onInitDone();

	void onCancel();

	void onModelLoaded();
}
