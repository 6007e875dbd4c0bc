/*
 * Turns a recognizer error result into a spoken and broadcast reply, then signals the handler with
 * message 1004 on every handle call. handle picks the reply text from the rc code, and handleText
 * delivers it, dropping empty text with a debug log instead of sending it.
 */
package cn.gardario.voizard.session;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.R;
import cn.gardario.voizard.knowledge.KnowledgeReplies;
import cn.gardario.voizard.oem.DeviceUtils;

import org.json.JSONObject;

public class ErrorSession extends BaseSession {
	private static final String TAG = "ErrorSession";
	
	/**
	 * Substrings that mark the utterance as a phone-call request; matching is a plain contains, so
	 * a keyword anywhere in the text counts.
	 */
	private static final String[] CALL_KEYWORDS = new String[] {
			"电话", "呼叫", "拨打", "打给", "去电"
	};
	
	/**
	 * Substrings that mark the utterance as an SMS request, checked only after no call keyword
	 * matched.
	 */
	private static final String[] SMS_KEYWORDS = new String[] {
			"短信", "信息", "简讯", "消息", "讯息"
	};

	public ErrorSession(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handle(JSONObject json) {
		int rc = getInt(json, "rc", 0);
		String text = getString(json, "text");
		String generalText = getString(getJsonObject(json, "general"), "text");
		
		switch(rc) {
			// For rc 1002 the call keywords are tested before the SMS keywords, so text with both
			// gets the call example; text with neither gets no reply but still reaches the 1004
			// signal.
			case 1002 :
				if (containsCallKeyword(text)) {
					// Devices without telephony get a not-supported message instead of a grammar
					// example.
					boolean hasTelephony = DeviceUtils.hasTelephony(context);
					if (hasTelephony) {
						handleText(KnowledgeReplies.getRandomReply(context, R.array.knowledge_grammer_example_call));
					} else {
						handleText(context.getString(R.string.not_support_call_in_tablet));
					}
				} else if (containsSmsKeyword(text)) {
					boolean hasTelephony = DeviceUtils.hasTelephony(context);
					if (hasTelephony) {
						handleText(KnowledgeReplies.getRandomReply(context, R.array.knowledge_grammer_example_sms));
					} else {
						handleText(context.getString(R.string.not_support_sms_in_tablet));
					}					
				}
				break;
			case 1003 :
				handleText(generalText);
				break;
			default:
				handleText(generalText);
				break;
		}
		handler.sendEmptyMessage(1004);
		return;
	}
	
	private void handleText(String text) {
		if (TextUtils.isEmpty(text)) {
			Logger.d(TAG, "processResult:text empty!");
			return;
		}
		sendText(text);
		broadcastMessage(text);
	}
	
	@Override
	public String getType() {
		return null;
	}
	
	private boolean containsCallKeyword(String text) {
		if (!TextUtils.isEmpty(text)) {
			for (String keyword : CALL_KEYWORDS) {
				if (text.contains(keyword)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private boolean containsSmsKeyword(String text) {
		if (!TextUtils.isEmpty(text)) {
			for (String keyword : SMS_KEYWORDS) {
				if (text.contains(keyword)) {
					return true;
				}
			}
		}
		
		return false;
	}
}
