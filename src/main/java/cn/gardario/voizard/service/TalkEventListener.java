/*
 * Turns each callback into a named event on the service, copying any result text, error code or
 * volume into a Bundle under DATA_TALK_* keys. onTalkStop, destroy, setVolume and onTalkStart do
 * nothing. onInitDone does the most: it also queues a SERVICE_INIT intent on the service handler,
 * posts a sticky broadcast and reports how long initialization took.
 */
package cn.gardario.voizard.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.gardario.common.util.ErrorInfo;
import cn.gardario.util.log.Logger;
import cn.gardario.voizard.plugin2.UmengAgent;
import cn.gardario.vui.talk.TalkControllerListener;

import java.util.HashMap;

/**
 * Turns recognizer callbacks into service events.
 */
class TalkEventListener implements TalkControllerListener {
	/**
	 * Every event goes out through this service, and onInitDone also reads its handler,
	 * initStartTime and application context.
	 */
	final TalkService service;

	TalkEventListener(TalkService talkService) {
		this.service = talkService;
	}

	@Override
	public void onTalkStop() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void onTalkCancel() {
		Logger.d("TalkService", "onTalkCancel");
		this.service.sendEvent("EVENT_TALK_CANCEL");
	}

	@Override
	public void onRecordingStart() {
		Logger.d("TalkService", "onRecordingStart");
		this.service.sendEvent("EVENT_RECORDING_START");
	}

	@Override
	public void onInitDone() {
		Logger.d("TalkService", "onInitDone");
		// The intent is not sent directly. It is queued on the service handler as message.obj, so
		// whoever handles that handler's messages receives it from there.
		Message message = this.service.handler.obtainMessage();
		Intent intent = new Intent("cn.gardario.voizard.intent.ACTION.SERVICE_INIT");
		message.obj = intent;
		this.service.handler.sendMessage(message);
		this.service.sendEvent("EVENT_TALK_INIT_DONE");
		// 识别模型已就绪：主界面的加载对话框等这个广播关闭（粘性广播，之后打开的主界面也能收到）
		this.service.sendStickyBroadcast(new Intent("cn.gardario.arsmodel.success"));
		// The duration is the current time minus service.initStartTime, in milliseconds. For
		// example, a start at 1000 and init done at 3500 report 2500 under "ASR" with key
		// TALK_INIT.
		HashMap<String, String> timeMap = new HashMap<String, String>();
		timeMap.put("TALK_INIT", "");
		UmengAgent.onEventWithDuration(this.service.getApplicationContext(), "ASR", timeMap,
				System.currentTimeMillis() - this.service.initStartTime);
	}

	@Override
	public void onTalkResult(String result) {
		Logger.d("TalkService", "onTalkResult");
		Bundle bundle = new Bundle();
		// Three events share the DATA_TALK_RESULT key, so receivers tell partial, final and
		// protocol results apart only by the event name.
		bundle.putString("DATA_TALK_RESULT", result);
		this.service.sendEventWithData("EVENT_RECOGNITION_RESULT", bundle);
	}

	@Override
	public void onPartialResult(String result) {
		Logger.d("TalkService", "onTalkParticalResult:result " + result);
		Bundle bundle = new Bundle();
		bundle.putString("DATA_TALK_RESULT", result);
		this.service.sendEventWithData("EVENT_RECOGNITION_PARTICAL_RESULT", bundle);
	}

	@Override
	public void onTalkProtocol(String result) {
		Logger.d("TalkService", "onTalkProtocal:result " + result);
		Bundle bundle = new Bundle();
		bundle.putString("DATA_TALK_RESULT", result);
		this.service.sendEventWithData("EVENT_TALK_RESULT", bundle);
	}

	@Override
	public void onTalkError(ErrorInfo error) {
		Logger.d("TalkService", "onError:error " + error);
		int errorCode;
		String errorMessage;
		// A null error still produces EVENT_TALK_ERROR, with code -90001 and a fixed message, so
		// receivers always find both keys.
		if (error != null) {
			errorCode = error.code;
			errorMessage = error.message;
		} else {
			errorCode = -90001;
			errorMessage = "未知问题";
		}
		Bundle bundle = new Bundle();
		bundle.putInt("DATA_TALK_ERROR_CODE", errorCode);
		bundle.putString("DATA_TALK_ERROR_MSG", errorMessage);
		this.service.sendEventWithData("EVENT_TALK_ERROR", bundle);
	}

	@Override
	public void onVolume(int volume) {
		// Sent on every volume callback with no logging, unlike the other events.
		Bundle bundle = new Bundle();
		bundle.putInt("DATA_TALK_VOLUME", volume);
		this.service.sendEventWithData("EVENT_TALK_VOLUME", bundle);
	}

	@Override
	public void setVolume(int volume) {
	}

	@Override
	public void onDataCompileDone() {
		Logger.d("TalkService", "onUserDataCompileDone");
		this.service.sendEvent("DATA_COMPILE_DONE");
	}

	@Override
	public void onTalkStart() {
	}

	@Override
	public void onDataCompileStart() {
		Logger.d("TalkService", "onRecordingStop");
		this.service.sendEvent("EVENT_DATA_COMPILE");
	}

	@Override
	public void onRecordingStop() {
		Logger.d("TalkService", "onRecordingStop");
		this.service.sendEvent("EVENT_RECORDING_STOP");
	}

}
