/*
 * Turns raw touch events on the floating window into press, drag, click, double-click and
 * long-press gestures. It does this by updating the shared state in FloatWindowCenter and posting
 * delayed messages to its handler. A down schedules a long press after 1 s, and moving past
 * touchSlop starts a drag that keeps the window centred under the finger. A release ends a drag or
 * long press quietly, or else opens a 300 ms wait for a second tap. It then restores the normal
 * look and docks the window.
 */
package cn.gardario.voizard.floatwindow;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class FloatWindowTouchListener implements View.OnTouchListener {
    final FloatWindowCenter owner;

    FloatWindowTouchListener(FloatWindowCenter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        float x = event.getRawX();
        float y = event.getRawY();

        // Checked before the switch, so while dragging or after a long press, every event cancels
        // pending click and long-press messages.
        if (owner.dragging || owner.longPressed) {
            // 当在拖动窗口时或者长按窗口时，移除单击和长按消息
            owner.removeMessages(FloatWindowCenter.MSG_SINGLE_CLICK);
            owner.removeMessages(FloatWindowCenter.MSG_LONG_PRESS);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.pressed = true;
                if (owner.listener != null) {
                    owner.listener.onPressStart();
                }

                Message longPressMessage = new Message();
                longPressMessage.what = FloatWindowCenter.MSG_LONG_PRESS;
                longPressMessage.obj = v;
                // 发送长按消息
                owner.handler.sendMessageDelayed(longPressMessage, FloatWindowCenter.LONG_PRESS_DELAY);

                owner.window.setMicPressed();
                // 更新按下的位置
                owner.downX = (int) x;
                owner.downY = (int) y;
                break;
            case MotionEvent.ACTION_UP:
                if (owner.dragging) {
                    // 如果正在拖动中，则不进行抬起处理
                    owner.dragging = false;
                } else if (owner.longPressed) {
                    // 如果已经长按，则不进行抬起处理
                    owner.longPressed = false;
                } else {
                    // 移除长按消息
                    owner.removeMessages(FloatWindowCenter.MSG_LONG_PRESS);
                    // Example: a tap released at t=0 posts a click for t=300 ms. A second release
                    // at t=200 finds clickState 1, cancels that click and reports a double click
                    // instead.
                    if (owner.clickState == 0) {
                        owner.clickState = 1;
                        // 首先发送单击处理，延迟一段时间发送
                        Message clickMessage = new Message();
                        clickMessage.what = FloatWindowCenter.MSG_SINGLE_CLICK;
                        clickMessage.obj = v;
                        owner.handler.sendMessageDelayed(clickMessage, FloatWindowCenter.DOUBLE_CLICK_INTERVAL);
                    } else {
                        owner.clickState = 0;
                        // 移除单击消息处理
                        if (owner.handler.hasMessages(FloatWindowCenter.MSG_SINGLE_CLICK)) {
                            owner.handler.removeMessages(FloatWindowCenter.MSG_SINGLE_CLICK);
                        }
                        // 处理为双击事件
                        if (owner.listener != null) {
                            owner.listener.onDoubleClick(v);
                        }
                    }
                }

                // 还原窗口为正常状态
                owner.window.setMicNomal();
                // 默认将窗口移动到左右两侧
                owner.autoDock();
                owner.pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (owner.dragging) {
                    owner.downX = (int) x;
                    owner.downY = (int) y;
                    if (owner.listener != null) {
                        // Offsets by half the size so the window's centre follows the finger. For
                        // example, a finger at (500, 800) with size 144 moves the window to (428,
                        // 728).
                        owner.listener.onMove(owner.downX - owner.size / 2, owner.downY - owner.size
                                / 2);
                    }
                } else if ((Math.abs(owner.downX - x) > owner.touchSlop)
                        || (Math.abs(owner.downY - y) > owner.touchSlop)) {
                    // 当移动距离超过一定范围时，则设置拖动中的标志
                    owner.dragging = true;
                    // 从此时开始才是拖动窗口，重置按下的位置
                    owner.downX = (int) x;
                    owner.downY = (int) y;
                    if (owner.listener != null) {
                        owner.listener.onMove(owner.downX - owner.size / 2, owner.downY - owner.size
                                / 2);
                    }
                }
                break;
        }
        // Returning true consumes every event, so this view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
