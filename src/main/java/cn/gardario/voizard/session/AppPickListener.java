/*
 * Turns pick-view callbacks into input for the app session. A pick becomes a JSON object with a
 * 1-based selection and a manual flag, and a cancel sets state 1003 before calling handle.
 */
package cn.gardario.voizard.session;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.view.PickBaseView;

import org.json.JSONException;
import org.json.JSONObject;

class AppPickListener implements PickBaseView.PickListener {

    final AppSession session;
    
    AppPickListener(AppSession session) {
        this.session = session;
    }
    
    @Override
    public void onItemPicked(int index, boolean bManually) {
        Logger.debug("AppSession", "onItemPicked");
        
        session.notifyListening();
        
        JSONObject json = new JSONObject();
        try {
            // The view's index is 0-based and AppSession subtracts one again, so index 0 arrives
            // as selection 1.
            json.put("selection", index + 1);
            json.put("manual", bManually);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.handle(json);
    }

    @Override
    public void onPickCanceled() {
        session.state = 1003;
        session.handle(new JSONObject());
    }

}
