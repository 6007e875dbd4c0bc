/*
 * Turns the SMS content view's buttons into session actions. Send and cancel go through
 * SmsSession.handle: send passes a confirm "send" object, and cancel sets state 1003 and passes an
 * empty object. Clear empties both the view and messageBuilder. The voice buttons start free-text
 * recognition in ONLINE_ONLY mode and restore DEFAULT when it stops.
 */
package cn.gardario.voizard.session;

import cn.gardario.voizard.view.SmsContentView;

import org.json.JSONException;
import org.json.JSONObject;

class SmsContentListener implements SmsContentView.SmsContentViewListener {

	final SmsSession session;

	SmsContentListener(SmsSession session) {
		this.session = session;
	}

	@Override
	public void onSend() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("confirm", "send");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		session.handle(jsonObject);
	}

	@Override
	public void onClear() {
		session.contentView.setMessage(null);
		session.messageBuilder.setLength(0);
	}

	@Override
	public void onCancel() {
		session.state = 1003;
		session.handle(new JSONObject());
	}

	@Override
	public void onVoiceInputStart() {
		session.recognizer.setMode("ONLINE_ONLY");
		session.recognizer.startRecognition("TYPE_FREETEXT");
	}

	@Override
	public void onVoiceInputStop() {
		session.recognizer.stopRecognition();
		session.recognizer.setMode("DEFAULT");
	}
}
