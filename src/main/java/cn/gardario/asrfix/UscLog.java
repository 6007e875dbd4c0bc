/*
 * Logging helpers that write at Android info level under the tag "USC", and only while AsrLog's
 * enabled flag is set.
 */
package cn.gardario.asrfix;

import android.util.Log;

import cn.gardario.asr.punctuation.AsrLog;

public class UscLog extends AsrLog{
	public static void logInfo(String logInfo) {
		if (enabled) {
			Log.i("USC",logInfo);
		}
	}
	public static void logDebug(String logDebug) {
		if (enabled) {
			Log.i("USC",logDebug);
		}
	}
}
