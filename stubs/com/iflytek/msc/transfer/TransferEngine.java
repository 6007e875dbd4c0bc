package com.iflytek.msc.transfer;

/**
 * Stand-in for the speech SDK's native transfer engine (not in the tree): active once a session has
 * logged in; counts the bytes sent up (text) and down (audio).
 */
public class TransferEngine {
	static boolean active = false;
	static int upflow = 0;
	static int downflow = 0;

	public static synchronized int getInfo(String key) {
		if (key.startsWith("upflow")) {
			return upflow;
		}
		if (key.startsWith("downflow")) {
			return downflow;
		}
		return 0;
	}

	public static synchronized boolean isActive() {
		return active;
	}

	public static synchronized void release() {
		active = false;
	}
}
