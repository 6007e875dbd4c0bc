/*
 * Delivers CallSession's pick timeout on the looper of the thread that constructs it.
 */
package cn.gardario.voizard.session;

import android.os.Handler;
import android.os.Message;

import cn.gardario.util.log.Logger;

class CallHandler extends Handler {
    final CallSession session;
    
    CallHandler(CallSession session) {
        this.session = session;
    }
    
    @Override
    public void handleMessage(Message msg) {
        Logger.debug("CallSession", "handleMessage:msg " + msg);
        super.handleMessage(msg);
        switch (msg.what) {
        case 1011:
            // Pick timed out: take the first entry automatically
            session.pickListener.onItemPicked(0, false);
            break;
        default:
            break;
        }
    }
}
