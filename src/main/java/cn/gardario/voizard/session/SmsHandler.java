/*
 * Delivers the pick timeout. Message 1011 arrives 8000 ms after SmsSession.updateUi shows a pick
 * list, and it makes a non-manual pick of entry 0. Other messages are ignored.
 */
package cn.gardario.voizard.session;

import android.os.Handler;
import android.os.Message;

import cn.gardario.util.log.Logger;

class SmsHandler extends Handler {
	final SmsSession session;

	SmsHandler(SmsSession session) {
		this.session = session;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug("SmsSession", "handleMessage:msg " + msg);
		super.handleMessage(msg);
		switch (msg.what) {
		case 1011:
			// Pick timed out: take the first entry automatically
			this.session.pickListener.onItemPicked(0, false);
			break;
		default:
			break;
		}
	}
}
