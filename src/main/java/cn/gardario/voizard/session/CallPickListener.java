/*
 * Turns CallSession pick-view events into handle calls, sending a 1-based selection and whether
 * the user chose by hand.
 */
package cn.gardario.voizard.session;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.view.PickBaseView;

import org.json.JSONException;
import org.json.JSONObject;

class CallPickListener implements PickBaseView.PickListener {

    final CallSession session;
    
    CallPickListener(CallSession session) {
        this.session = session;
    }
    
    @Override
    public void onItemPicked(int index, boolean bManually) {
        Logger.debug("CallSession", "onItemPicked");
        // A hand pick cancels the pending 1011 timeout; a pick that comes from the 1011 message
        // itself has nothing left to remove.
        if (bManually)
            session.timeoutHandler.removeMessages(1011);
        
        session.notifyListening();
        JSONObject json = new JSONObject();
        try {
            json.put("selection", index + 1);
            json.put("manual", bManually);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.handle(json);
    }

    @Override
    public void onPickCanceled() {
        // Removed before handling, so no later timeout can pick after the cancel.
        session.timeoutHandler.removeMessages(1011);
        session.state = 1003;
        session.handle(new JSONObject());
    }
}
