/*
 * Forwards choices from the contact and number pick lists to SmsSession.handle as a 1-based
 * selection plus a manual flag. A manual pick or a cancel removes the pending 1011 timeout, and
 * cancel also ends the session by setting state 1003 first.
 */
package cn.gardario.voizard.session;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.view.PickBaseView;

import org.json.JSONException;
import org.json.JSONObject;

class SmsPickListener implements PickBaseView.PickListener {
	final SmsSession session;

	SmsPickListener(SmsSession session) {
		this.session = session;
	}

	@Override
	public void onItemPicked(int selection, boolean manual) {
		Logger.debug("SmsSession", "onItemPicked");
		if (manual) {
			this.session.timeoutHandler.removeMessages(1011);
		}
		this.session.notifyListening();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("selection", selection + 1);
			jsonObject.put("manual", manual);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.session.handle(jsonObject);
	}

	@Override
	public void onPickCanceled() {
		this.session.timeoutHandler.removeMessages(1011);
		this.session.state = 1003;
		this.session.handle(new JSONObject());
	}
}
