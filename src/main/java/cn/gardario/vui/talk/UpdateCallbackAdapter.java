package cn.gardario.vui.talk;

import cn.gardario.common.util.ErrorInfo;
import cn.gardario.util.log.Logger;
import cn.gardario.util.update.UpdateCallback;

/**
 * Keeps the download address an update check found, for OperateAdapter, and tells the client.
 */
class UpdateCallbackAdapter implements UpdateCallback {
	final TalkController talk;

	UpdateCallbackAdapter(TalkController talk) {
		this.talk = talk;
	}

	@Override
	public void onResult(String url) {
		Logger.debug("RecognizerTalk", "onUpdateResult:" + url);
		// Kept even when no client is attached, so the address stays available to OperateAdapter.
		talk.pendingResult = url;
		if (talk.centerClient != null) {
			talk.centerClient.onResultWithExtra("UPDATE", url);
		}
	}

	@Override
	public void onError(ErrorInfo error) {
		Logger.debug("RecognizerTalk", "onUpdateError:" + error);
		if (talk.centerClient != null) {
			// The update error itself is not passed on. The client always gets
			// ERROR_UPDATE_FEEDBACK.
			talk.centerClient.onError(talk.createError(TalkController.ERROR_UPDATE_FEEDBACK));
		}
	}
}
