package cn.gardario.vui.talk;

import cn.gardario.common.util.ErrorInfo;

/**
 * Callbacks of a talk session: results, volume, errors, and the start, stop and cancel steps.
 */
public interface TalkControllerListener {
	
	void onTalkResult(String result);

	void onPartialResult(String result);

	void onTalkProtocol(String protocol);

	void onVolume(int volume);

	void setVolume(int volume);
	
	void onTalkError(ErrorInfo error);
	
	void onTalkStart();

	void onRecordingStop();
	
	void onTalkStop();

	void onTalkCancel();
	
	void onInitDone();
	
	void onRecordingStart();

	void destroy();
	
	@Deprecated
	void onDataCompileDone();

	@Deprecated
	void onDataCompileStart();
}
