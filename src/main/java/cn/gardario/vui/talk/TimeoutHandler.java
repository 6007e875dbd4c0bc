/*
 * Handles messages on the handler's thread: what 3 ends the current talk through stopTalk, and any
 * other value is ignored.
 */
package cn.gardario.vui.talk;

import android.os.Handler;
import android.os.Message;

import cn.gardario.util.log.Logger;

class TimeoutHandler extends Handler {

	final TalkController owner;

	TimeoutHandler(TalkController controller) {
		this.owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3: // recording timeout
			Logger.info("RecognizerTalk", "Recording Timeout");
			owner.stopTalk();
			break;
		default:
			break;
		}
	}

}
