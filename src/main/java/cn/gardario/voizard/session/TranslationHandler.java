package cn.gardario.voizard.session;

import android.os.Handler;
import android.os.Message;

/**
 * Delivers the string from message 0, or the error of message 1, to the callback on this
 * handler's Looper thread.
 */
class TranslationHandler extends Handler {
	final TranslationSession session;

	TranslationHandler(TranslationSession session) {
		this.session = session;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			session.callback.onResult((String) msg.obj);
			break;
		case 1:
			session.callback.onError(msg.arg1, (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
