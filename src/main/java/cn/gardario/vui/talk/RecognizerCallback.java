/*
 * Turns recognizer callbacks into state on the shared TalkController. The online and offline paths
 * each convert raw text into a protocol string and store the normalized result. Each sets
 * useOfflineProtocol from recognizerMode and then calls deliverTalkResult. onPVRResult later
 * stores the final result by type: type 1 fills freetextResult and type 2 fills commandResult.
 * Once hasRecognizerOutput is set, it hands the result chosen by useOfflineProtocol to
 * handleProtocol. In VUI_STATUS_FAKE status, both protocol methods return the configured no-result
 * protocol, and onPVRResult and onError return at once.
 */
package cn.gardario.vui.talk;

import android.text.TextUtils;

import cn.gardario.analytics.upload.UsageLogger;
import cn.gardario.config.VuiConfig;
import cn.gardario.recognizer.RecognizerListener;
import cn.gardario.grammar.Grammar;
import cn.gardario.common.util.ErrorInfo;
import cn.gardario.util.log.Logger;

import org.json.JSONObject;

class RecognizerCallback implements RecognizerListener {
	final TalkController talk;

	RecognizerCallback(TalkController talk) {
		this.talk = talk;
	}

	@Override
	public String onlineTrans2Protocol(String type, String result) {
		Logger.debug("RecognizerTalk", "onlineTrans2Protocol type:" + type
				+ "; result:" + result);
		// recordStopTime is stamped when the online result arrives, and its gap from
		// recordStartTime (set in onRecordingStart) is logged as onlineTime.
		talk.recordStopTime = System.currentTimeMillis();
		UsageLogger.addVoiceEntry("onlineTime", (talk.recordStopTime - talk.recordStartTime)
				+ "");
		String protocal = "";
		if (VuiConfig.vuiStatus.equals("VUI_STATUS_FAKE")) {
			protocal = VuiConfig.onlineNoResultProtocol;
		} else {
			talk.onlineResult = TalkController.normalizeResult(result);
			// A null or empty normalized result becomes the NO_RESULT marker with the configured
			// no-result protocol.
			if (talk.onlineResult == null || talk.onlineResult.equals("")) {
				talk.onlineResult = "NO_RESULT";
				protocal = VuiConfig.onlineNoResultProtocol;
			} else {
				// For contact or app requests, a result that the Contact or Apps grammar contains
				// is wrapped as freetext JSON directly, with no grammar translation.
				if ("TYPE_CONTACT".equals(type)
						&& talk.grammar.containsGrammarWord("Contact",
								talk.onlineResult)) {
					protocal = TalkController.buildFreetextJson(talk.onlineResult);
				} else if ("TYPE_APP".equals(type)
						&& talk.grammar.containsGrammarWord("Apps", talk.onlineResult)) {
					protocal = TalkController.buildFreetextJson(talk.onlineResult);
				}
				// Otherwise the grammar translates the untagged result. For freetext requests, any
				// translation lacking a "confirm" key, null included, is replaced by freetext JSON
				// of the result.
				if (protocal == null || protocal.equals("")) {
					protocal = talk.grammar.trans2ProtocalNoTag(talk.onlineResult);
					if ("TYPE_FREETEXT".equals(type)) {
						if (protocal == null || protocal.indexOf("\"confirm\"") < 0) {
							protocal = TalkController.buildFreetextJson(talk.onlineResult);
						}
					}
				}
			}
			// Only online mode marks output as ready and selects the online protocol here; mix and
			// offline modes leave both flags to the offline path.
			if ("MODE_ONLINE".equals(talk.recognizerMode)) {
				talk.hasRecognizerOutput = true;
				talk.useOfflineProtocol = false;
			} else if ("MODE_MIX".equals(talk.recognizerMode)) {
			} else if ("MODE_OFFLINE".equals(talk.recognizerMode)) {

			}
			Logger.debug("RecognizerTalk", "onlineTrans2Protocol protocal:" + protocal);
			// deliverTalkResult runs for every non-fake online result, including the no-result
			// case.
			talk.deliverTalkResult();
		}
		return protocal;
	}

	@Override
	public String offlineTrans2Protocol(String type, String result) {
		Logger.debug("RecognizerTalk", "offlineTrans2Protocol type:" + type
				+ "; result:" + result);
		talk.lastEventTime = System.currentTimeMillis();
		UsageLogger.addVoiceEntry("offlineTime", (talk.lastEventTime - talk.recordStartTime)
				+ "");
		String protocal = "";
		if (VuiConfig.vuiStatus.equals("VUI_STATUS_FAKE")) {
			protocal = VuiConfig.offlineNoResultProtocol;
		} else {

			String[] results = result.split("\\n");

			// keep the first line and only the closing-tag parts of the middle lines
			String merged = result;
			// For a three-line result "a\nb</x>\nc", merged becomes "a\n</x>". The last line is
			// dropped, and a middle line without "</" adds only the newline. A single-line result
			// is used unchanged.
			if (results != null && results.length >= 2) {
				merged = results[0];
				for (int i = 1; i < results.length - 1; i++) {
					merged += "\n";
					String line = results[i];
					if (line != null && line.length() > 0) {
						int pos = line.indexOf("</");
						if (pos >= 0 && pos < line.length())
							merged += line.substring(pos, line.length());
					}
				}
			}

			talk.offlineResult = TalkController.normalizeResult(merged);
			// Unlike the online path, hasRecognizerOutput is set here in every mode, before the
			// result is classified.
			talk.hasRecognizerOutput = true;
			// text keeps the normalized result before any marker overwrites offlineResult; it is
			// passed to formatMessage later.
			String text = talk.offlineResult;
			if (talk.offlineResult == null || talk.offlineResult.equals("")) {
				talk.offlineResult = "NO_RESULT";
				protocal = VuiConfig.offlineNoResultProtocol;
			} else {
				if ("TYPE_CONTACT".equals(type)
						&& talk.grammar.containsGrammarWord("Contact",
								talk.offlineResult)) {
					protocal = TalkController.buildFreetextJson(talk.offlineResult);
				} else if ("TYPE_APP".equals(type)
						&& talk.grammar.containsGrammarWord("Apps", talk.offlineResult)) {
					protocal = TalkController.buildFreetextJson(talk.offlineResult);
				}
				if (protocal == null || protocal.equals("")) {
					// Grammar translation uses the raw result, not the merged text. Its NO_RESULT,
					// UNRELIABLE_RESULT and ERROR_RESULT markers map to the matching configured
					// protocols.
					protocal = talk.grammar.trans2Protocal(result);
					if (protocal == null || protocal.equals("")
							|| Grammar.NO_RESULT.equals(protocal)) {
						talk.offlineResult = "NO_RESULT";
						protocal = VuiConfig.offlineNoResultProtocol;
					} else if (Grammar.UNRELIABLE_RESULT.equals(protocal)) {
						talk.offlineResult = "UNRELIABLE_RESULT";
						protocal = VuiConfig.offlineUnreliableResult;
					} else if (Grammar.ERROR_RESULT.equals(protocal)) {
						talk.offlineResult = "ERROR_RESULT";
						protocal = VuiConfig.offlineErrorResultProtocol;
					} else {
						// A freetext request whose translation has no "confirm" key falls back to
						// no-result.
						if ("TYPE_FREETEXT".equals(type)) {
							if (protocal.indexOf("\"confirm\"") < 0) {
								talk.offlineResult = "NO_RESULT";
								protocal = VuiConfig.offlineNoResultProtocol;
							}
						}
					}
				}
			}
			if ("MODE_ONLINE".equals(talk.recognizerMode)) {
				talk.useOfflineProtocol = false;
			} else if ("MODE_MIX".equals(talk.recognizerMode)) {
				// 根据混合策略来决定使用的协议
				if (VuiConfig.offlineNoResultProtocol.equals(protocal)
						|| VuiConfig.offlineUnreliableResult.equals(protocal)
						|| VuiConfig.offlineErrorResultProtocol.equals(protocal)) {
					// Any of the three configured failure protocols sends mix mode to the online
					// result, while any other protocol keeps the offline one.
					talk.useOfflineProtocol = false;
				} else {
					talk.useOfflineProtocol = true;
				}
			} else if ("MODE_OFFLINE".equals(talk.recognizerMode)) {
				talk.useOfflineProtocol = true;
			}
			// formatMessage receives the chosen protocol together with the pre-marker text.
			protocal = talk.formatMessage(protocal, text);
			if (protocal != null && !protocal.equals("") && !talk.offlineResult.equals("NO_RESULT")) {
				// take the quoted value of "text", or of "message" if there is no "text"
				String key = "\"text\"";
				int index = protocal.indexOf("\"text\"");
				if(index < 0){
					key = "\"message\"";
					index = protocal.indexOf("\"message\"");
				}
				// For example, {"text":"open map"} sets offlineResult to open map. An empty value,
				// where endIndex lands right after the opening quote, leaves offlineResult as it
				// was.
				if(index >= 0){
					index = protocal.indexOf("\"", index + key.length());
					int endIndex = protocal.indexOf("\"", index + "\"".length());
					if(endIndex > index + "\"".length()){
						talk.offlineResult = protocal.substring(index + "\"".length(), endIndex);
					}
				}
			}
			Logger.debug("RecognizerTalk", "offlineTrans2Protocol protocal:" + protocal);
			talk.deliverTalkResult();
		}
		return protocal;
	}

	@Override
	public void onRecognitionParticalResult(String result) {
		Logger.debug("RecognizerTalk", "onRecognitionParticalResult");
		if (talk.listener != null)
			talk.listener.onPartialResult(result);
	}

	@Override
	public void onRecognitionResult(int id, String result) {
		Logger.debug("RecognizerTalk", "onRecognitionResult");
	}

	@Override
	public void onPVRResult(int type, String result) {
		Logger.debug("RecognizerTalk", "onPVRResult recognizer:" + type
				+ "; result:" + result);
		if (VuiConfig.vuiStatus.equals("VUI_STATUS_FAKE")) {
			return;
		} else {
			Logger.debug("RecognizerTalk", "onPVRResult recognizer=" + type
					+ "; mUseOfflineProtocal="
					+ talk.useOfflineProtocol
					+ "; result=" + result);
			// A null or empty result is stored as the NO_RESULT string, which is not empty and so
			// still passes the isEmpty checks below.
			if (result == null) {
				result = "";
			}
			if (result.equals("")) {
				result = "NO_RESULT";
			}
			// Types other than 1 and 2 store nothing but can still trigger the hand-off below.
			switch (type) {
			case 1:
				talk.freetextResult = result;
				break;
			case 2:
				talk.commandResult = result;
				break;
			default:
				break;
			}
			// Nothing is handed on until a protocol method has set hasRecognizerOutput. Each
			// stored result is cleared before handleProtocol, so it is consumed once. Offline use
			// with no command result reports an error, and online use with no freetext result
			// replays lastError if one exists.
			if (talk.hasRecognizerOutput) {
				if (talk.useOfflineProtocol) {
					if(!TextUtils.isEmpty(talk.commandResult)){
						String protocol = talk.commandResult;
						talk.commandResult = "";
						talk.handleProtocol(protocol);
					}else{
						talk.onTalkError(new ErrorInfo(Integer.MIN_VALUE,
								"离线识别协议结果为空！"));
					}
				} else {
					if (!TextUtils.isEmpty(talk.freetextResult)) {
						String protocol = talk.freetextResult;
						talk.freetextResult = "";
						talk.handleProtocol(protocol);
					}else if(talk.lastError != null){
						talk.onTalkError(talk.lastError);
					}
				}
			}
		}
	}

	@Override
	public void onVolumeChanged(int value) {
		if (talk.talking)
			talk.notifyVolume(value);
	}

	@Override
	public void onStateChanged() {

	}

	@Override
	public void onRecordingStart() {
		Logger.debug("RecognizerTalk", "onRecordingStart");
		// recordStartTime is the base for the onlineTime and offlineTime figures; semanticJson is
		// created only when null and otherwise reused.
		talk.recordStartTime = System.currentTimeMillis();
		if (talk.semanticJson == null) {
			talk.semanticJson = new JSONObject();
		}
		talk.onRecordingStart();
	}

	@Override
	public void onRecordingStop() {
		Logger.debug("RecognizerTalk", "onRecordingStop");
		talk.onRecordingStop();
	}

	@Override
	public void onVadEnd() {
		// End of speech stops the talk only while talkEnabled is set.
		if (talk.talkEnabled)
			talk.stopTalk();
	}

	@Override
	public void onError(int type, ErrorInfo errorInfo) {
		Logger.error("RecognizerTalk", "onError recognizer:" + type + "; "
				+ errorInfo);
		if (VuiConfig.vuiStatus.equals("VUI_STATUS_FAKE")) {
			return;
		} else {
			// Type 1 keeps the error in lastError for onPVRResult and marks resultDelivered only
			// once output exists. Type 2 marks it in mix or offline mode while no output exists,
			// and other types always mark it. A null errorInfo is never forwarded.
			switch (type) {
			case 1:
				talk.lastError = errorInfo;
				if (talk.hasRecognizerOutput) {
					talk.resultDelivered = true;
				}
				break;
			case 2:
				if ("MODE_MIX".equals(talk.recognizerMode)
						|| "MODE_OFFLINE".equals(talk.recognizerMode)) {
					if (!talk.hasRecognizerOutput) {
						talk.resultDelivered = true;
					}
				}
				break;
			default:
				talk.resultDelivered = true;
				break;
			}
			if (talk.resultDelivered && errorInfo != null) {
				talk.onTalkError(errorInfo);
			}
		}
	}

	@Override
	public void onInitDone() {
		Logger.debug("RecognizerTalk", "onInitDone");
		// Models are loaded before the listener hears of init, and fixed data is compiled after
		// it.
		talk.loadModels();
		if (talk.listener != null)
			talk.listener.onInitDone();
		talk.compileFixData();
	}

	@Override
	public void onCancel() {
		Logger.debug("RecognizerTalk", "Recognizer onCancel isCancel:" + talk.stopping);
		// A cancel ends the talk only when stopping was set; the flag is cleared first, so a
		// repeated cancel only logs.
		if (talk.stopping) {
			talk.stopping = false;
			talk.onTalkEnd();
		}
	}

	@Override
	public void onModelLoaded() {
		Logger.debug("RecognizerTalk", "onModelLoaded");
	}

}
