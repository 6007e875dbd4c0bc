/*
 * Forwards download events to the TalkController's centerClient, logging each one and passing
 * nothing on when that client is null.
 */
package cn.gardario.vui.talk;

import cn.gardario.download.DownloadListener;
import cn.gardario.common.util.ErrorInfo;
import cn.gardario.util.log.Logger;

class DownloadCallback implements DownloadListener {
	final TalkController talk;

	DownloadCallback(TalkController talk) {
		this.talk = talk;
	}

	@Override
	public void onProgress(long downloadedBytes, long totalBytes) {
		Logger.debug("RecognizerTalk", "onProgress:" + downloadedBytes + ";" + totalBytes);
		if (talk.centerClient != null) {
			// The client receives the total first and the downloaded count second, which is the
			// reverse of this method's parameter order.
			talk.centerClient.onProgress(totalBytes, downloadedBytes);
		}
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		Logger.debug("RecognizerTalk", "onError:" + errorInfo.code + ";" + errorInfo.message);
		if (talk.centerClient != null) {
			talk.centerClient.onError(errorInfo);
		}
	}

	@Override
	public void onStart() {
		Logger.debug("RecognizerTalk", "onDownloadStart");
		if (talk.centerClient != null) {
			talk.centerClient.onStart();
		}
	}

	@Override
	public void onFinish(String filePath) {
		Logger.debug("RecognizerTalk", "onDownloadComplete:" + filePath);
		if (talk.downloader != null) {
			// An empty address is handed back before the client hears of completion (DownloadCenter
			// ignores it and keeps the last one); pendingResult is reset last.
			talk.downloader.setUrl("");
		}
		if (talk.centerClient != null) {
			talk.centerClient.onResult(filePath);
		}
		// pendingResult is cleared even when centerClient is null, so a finished download leaves
		// it empty either way.
		talk.pendingResult = "";
	}

}
