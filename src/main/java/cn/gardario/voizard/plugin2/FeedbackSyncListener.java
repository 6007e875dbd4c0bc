/*
 * Handles Umeng feedback sync callbacks by ignoring developer replies and, after a user reply is
 * sent, writing two debug lines tagged with UmengAgent's preference name.
 */
package cn.gardario.voizard.plugin2;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

import cn.gardario.util.log.Logger;

final class FeedbackSyncListener implements Conversation.SyncListener {

	@Override
	public void onReceiveDevReply(List<DevReply> replies) {

	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
		// Needs UmengAgent.initFeedback to have run, because clearFeedback leaves feedbackAgent
		// null.
		Logger.debug(UmengAgent.PREFERENCE_NAME,
				UmengAgent.feedbackAgent.toString());
		Logger.debug(UmengAgent.PREFERENCE_NAME, "getCPUFeatures:info ");
	}

}
