package com.umeng.fb.model;

import java.util.List;

/** Stand-in for the Umeng feedback SDK's conversation type: only its sync callback. */
public class Conversation {
	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> replies);

		void onSendUserReply(List<Reply> replies);
	}
}
