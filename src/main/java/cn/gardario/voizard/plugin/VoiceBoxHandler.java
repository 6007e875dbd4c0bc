package cn.gardario.voizard.plugin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.plugin2.PluginConstants;

/**
 * Handles messages sent by sessions. 1004 and 1005 both release the wake lock and dismiss. 1012
 * and 1013 set or clear the view, then notify outHandler with 60003. 1008 and 1009 go to offline
 * speech when it exists; 1009 (a pick) also starts the session's follow-up talk.
 */
class VoiceBoxHandler extends Handler {

	final VoiceBoxPlugin plugin;

	VoiceBoxHandler(VoiceBoxPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug(VoiceBoxPlugin.TAG, "handleMessage:" + msg);
		switch (msg.what) {
		case 1004:
			plugin.releaseWakeLock();
			plugin.dismissPlugin();
			break;
		case 1005:
			plugin.releaseWakeLock();
			plugin.dismissPlugin();
			break;
		case 1012:
			// msg.obj must be a View for this message, or the cast throws ClassCastException.
			plugin.view = (View) msg.obj;
			plugin.outHandler.sendEmptyMessage(PluginConstants.REQUEST_REFRESH_VIEW);
			break;
		case 1013:
			plugin.view = null;
			plugin.outHandler.sendEmptyMessage(PluginConstants.REQUEST_REFRESH_VIEW);
			break;
		case 1008:
			String speech = (String) msg.obj;
			if (plugin.offlineTts != null) {
				plugin.offlineTts.onResult(speech);
			}
			break;
		case 1009:
			if (plugin.offlineTts != null) {
				plugin.offlineTts.onReset();
			}
			// Runs after the pick's handle(): a session that now asks for free text gets the next talk.
			if (plugin.talkListener != null) {
				plugin.talkListener.listen();
			}
			break;
		default:
			break;
		}
	}
}
