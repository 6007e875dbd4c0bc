package com.iflytek.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Stand-in for the speech SDK's session handler (not in the tree): hands the session's messages to
 * its listener on the looper's thread. 1 error (null when the session ended normally), 2 end,
 * 3 buffer data with the begin and end positions in arg1 and arg2.
 */
class RecognizeHandler extends Handler {
	final MscSession.RecognizeCallback callback;

	RecognizeHandler(MscSession.RecognizeCallback callback, Looper looper) {
		super(looper);
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		RecognizeListener listener = callback.listener;
		if (listener == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			listener.onError((MscException) msg.obj);
			break;
		case 2:
			listener.onEnd();
			break;
		case 3:
			listener.onBufferData((ArrayList<byte[]>) msg.obj, callback.percent, msg.arg1, msg.arg2);
			break;
		default:
			break;
		}
	}
}
