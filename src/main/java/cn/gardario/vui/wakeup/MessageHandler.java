/*
 * Handler subclass that passes each message to a replaceable MessageCallback on the thread owning
 * the handler's Looper; postObject and postCode queue a message carrying a code and, optionally,
 * an object.
 */
package cn.gardario.vui.wakeup;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {

    private MessageCallback callback = null;

    public interface MessageCallback {
        /**
         * Called when a message is received on the Handler's thread.
         * 
         * @param message 接收到的消息
         */
        void onMessage(Message message);
    }

    public MessageHandler(MessageCallback callback) {
        this.callback = callback;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while no callback is set are dropped.
        if (null != callback) {
            callback.onMessage(msg);
        }
    }

    public void postObject(int code, Object value) {
        this.obtainMessage(code, value).sendToTarget();
    }

    public void postCode(int code) {
        this.sendEmptyMessage(code);
    }
}
