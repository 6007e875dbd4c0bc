/*
 * Feeds the call confirmation view's answers into CallSession: OK sets state 1002 to place the
 * call and cancel sets 1003. Both pass empty JSON, because neither state reads it.
 */
package cn.gardario.voizard.session;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.view.CallContentView;

import org.json.JSONObject;

class CallContentListener implements CallContentView.CallListener {

    final CallSession session;
    
    CallContentListener(CallSession session) {
        this.session = session;
    }
    
    @Override
    public void onOk() {
        Logger.debug("CallSession", "onOk");
        session.state = 1002;
        session.handle(new JSONObject());
    }

    @Override
    public void onCancel() {
        Logger.debug("CallSession", "onCancel");
        session.state = 1003;
        session.handle(new JSONObject());
    }

}
