package com.iflytek.speech;

import com.iflytek.msc.transfer.StreamBuffer;

/**
 * Stand-in for the speech SDK's start-up thread (not in the tree): logs the session in with the
 * login params once, off the caller's thread.
 */
class MessageCallback extends Thread {
	final MscSession session;

	MessageCallback(MscSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		StreamBuffer.init(session.context, MscSession.getLoginParams());
	}
}
