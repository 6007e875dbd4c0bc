package cn.gardario.voizard.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.gardario.voizard.plugin2.PluginConstants;

/**
 * Requests from the plugins to their manager (see BasePlugin).
 */
class TalkControllerHandler extends Handler {

	final TalkController controller;

	TalkControllerHandler(TalkController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PluginConstants.REQUEST_DISMISS:
			// Only the plugin that is shown can dismiss itself.
			if (msg.obj == controller.plugin) {
				controller.dismissPlugin();
			}
			break;
		case PluginConstants.REQUEST_SHOW_MESSAGE:
			Intent intent = new Intent("cn.gardario.voizard.ACTION.SHOW_MESSAGE");
			intent.putExtra("DATA_SHOW_MESSAGE", (String) msg.obj);
			controller.context.sendBroadcast(intent);
			break;
		case PluginConstants.REQUEST_REFRESH_VIEW:
			if (controller.plugin != null) {
				controller.showView();
			}
			break;
		case PluginConstants.REQUEST_TALK_RESULT:
			controller.handleTalkResult((String) msg.obj);
			break;
		case PluginConstants.REQUEST_START_PLUGIN:
			// A plugin hands over to the plugin of the type in obj.
			controller.startPlugin((String) msg.obj, new Object[0]);
			controller.start();
			break;
		default:
			break;
		}
	}
}
