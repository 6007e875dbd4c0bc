/*
 * Drives an update flow on the controller from speech events. pendingResult holds the text used as
 * the download URL and is what getText returns. The updater and downloader start or cancel as
 * events arrive, and the stored RecognizeListener hears of cancels and errors. Each call skips an
 * updater, downloader or client that is null.
 */
package cn.gardario.vui.talk;

import cn.gardario.util.log.Logger;
import cn.gardario.vui.callback.RecognizeListener;
import cn.gardario.vui.callback.SpeechListener;

class OperateAdapter implements SpeechListener {
	
	final TalkController owner;

	OperateAdapter(TalkController operator) {
		this.owner = operator;
	}

	@Override
	public void onData(Object data) {
		// The cast throws ClassCastException for anything that is not a RecognizeListener.
		owner.centerClient = (RecognizeListener) data;
	}

	@Override
	public void onBegin() {
		if(owner.updater != null) {
			Logger.info("RecognizerTalk", "Operate Start...");
			owner.updater.start();
		}
	}

	@Override
	public void onFinish() {
		// Cleared first, so a later onResume finds nothing to download and reports
		// ERROR_NO_UPDATE_FILE.
		owner.pendingResult = "";
		if(owner.updater != null) {
			owner.updater.cancel();
		}
		
		if(owner.downloader != null) {
			owner.downloader.cancel();
		}
		
		if(owner.centerClient!=null){
			owner.centerClient.onCancel();
		}
	}

	@Override
	public void onPause() {
		owner.installUpdate();
	}

	@Override
	public void onResume() {
		// Both null and empty count as no update; only a non-empty value is handed to the
		// downloader.
		if(owner.pendingResult != null && !owner.pendingResult.equals("")) {
			Logger.info("RecognizerTalk", "download:" + owner.pendingResult);
			
			if(owner.downloader != null) {
				owner.downloader.setUrl(owner.pendingResult);
				owner.downloader.start();
			}
		}else{
			if(owner.centerClient!=null){
				owner.centerClient.onError(owner.createError(TalkController.ERROR_NO_UPDATE_FILE));
			}
		}
	}

	@Override
	public String getText() {
		return owner.pendingResult;
	}

}
