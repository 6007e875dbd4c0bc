package cn.gardario.vui.talk;

import cn.gardario.common.util.ErrorInfo;

public interface RecognizerControl {
	
	void setAppId(String appId);

	void setApiKey(String apiKey);

	void setLanguage(String language);

	void setTimeout(int timeout);

	void setVolume(int volume);
	
	void setListener(ErrorInfo listener);
	
	void start();

	void stop();
	
	void cancel();

	void pause();
	
	void resume();
	
	void release();

	void destroy();
	
	@Deprecated
	void startRecord();

	@Deprecated
	void stopRecord();
}
