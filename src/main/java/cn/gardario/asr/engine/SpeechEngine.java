package cn.gardario.asr.engine;

import android.content.Context;

import java.util.List;

/**
 * Every method here is a no-op. Int methods return -1, boolean methods false, getOption and
 * getResults null, and getVersion an empty string. Callers must handle the null returns.
 */
public class SpeechEngine {
	
	public SpeechEngine(Context context, String id) {}

	public static String getVersion() {
        return "";
    }

	public int setParameter(String key, String value) {
		return -1;
	}

	public int addParameter(String param1, String param2, String param3) {
		return -1;
	}

	public Object getOption(int option) {
		return null;
	}

	public void setIntOption(int op, int v) {}

	public void setListener(EngineCallback callback) {
	}

	public boolean isRunning() {
		return false;
	}

	public boolean setOption(int op, Object v) {
        return false;
    }

	public boolean loadResource(String res) {
		return false;
	}

	public boolean loadResourceList(String param1,List resourceList) {
        return false;
    }

	public int addResource(String param1, String param2) {
        return -1;
    }

	public void setResult(String result) {
	}

	public boolean isReady() {
		return false;
	}
	
	public int validate(String res) {
		return -1;
	}

	public void release() {
	}

	public void stop() {
	}

	public void cancel() {
	}

	public List getResults() {
		return null;
	}
	

}
