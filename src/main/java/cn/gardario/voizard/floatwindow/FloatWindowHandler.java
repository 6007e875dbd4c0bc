/*
 * Runs the delayed actions that the touch listener and center post. A single click clears the
 * pending-tap state and notifies the listener. A long press sets the flag that makes the next
 * release skip click handling, then notifies the listener. A hide makes the window translucent.
 */
package cn.gardario.voizard.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FloatWindowHandler extends Handler {
    final FloatWindowCenter owner;

    FloatWindowHandler(FloatWindowCenter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FloatWindowCenter.MSG_SINGLE_CLICK:
                // 单击消息，重置为零状态
                owner.clickState = 0;
                if (owner.listener != null) {
                    owner.listener.onSingleClick((View) msg.obj);
                }
                break;
            case FloatWindowCenter.MSG_LONG_PRESS:
                // 长按消息，标志此时已经长按
                owner.longPressed = true;
                if (owner.listener != null) {
                    owner.listener.onLongPress((View) msg.obj);
                }
                break;
            case FloatWindowCenter.MSG_HIDE:
                // 隐藏消息
                owner.window.setMicTrans();// 半透明效果
                break;
        }
    }
}
