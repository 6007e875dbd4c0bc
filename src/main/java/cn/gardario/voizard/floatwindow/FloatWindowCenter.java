/*
 * Creates a square floating window sized from the screen density and attaches a touch listener to
 * it. The touch listener and a message handler read and write this class's package-private gesture
 * fields. The handler delivers delayed single-click, long-press and hide messages, and gestures
 * are reported through the FloatWindowCallback. After a release, autoDock snaps the window to the
 * nearer screen side through onMove and restarts a 3 s timer. When that timer fires, the window
 * turns translucent.
 */
package cn.gardario.voizard.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.R;
import cn.gardario.voizard.oem.DeviceUtils;
import cn.gardario.voizard.view.FloatWindow;

public class FloatWindowCenter {
    public static final String TAG = "FloatWindowCenter";

    // 双击间隔时间
    static final int DOUBLE_CLICK_INTERVAL = 300;
    // 按住时间
    static final int LONG_PRESS_DELAY = 1000;
    // 自动隐藏的时间
    private static final int HIDE_DELAY = 3000;
    // 单击消息
    static final int MSG_SINGLE_CLICK = 0;
    // 长按消息，1s后触发
    static final int MSG_LONG_PRESS = 1;
    // 隐藏消息，3s后触发
    static final int MSG_HIDE = 2;

    private Context context = null;

    /**
     * Raw screen coordinates of the last press or drag point. autoDock uses downX to choose a
     * side.
     */
    int downX = 0;
    int downY = 0;
    /**
     * Window side in pixels from computeWindowSize, or -1 when display metrics are unavailable.
     */
    int size = 0;
    /**
     * Movement in pixels beyond which a press becomes a drag, read from a dimension resource.
     */
    float touchSlop = 0;
    /**
     * 1 while a first tap waits for a possible second tap, otherwise 0.
     */
    int clickState = 0;
    boolean longPressed = false;
    boolean dragging = false;
    boolean pressed = false;

    FloatWindow window = null;
    FloatWindowCallback listener = null;
    /**
     * A Handler created without a Looper binds to the constructing thread's Looper, so the center
     * must be built on a thread that has one.
     */
    Handler handler = new FloatWindowHandler(this);

    private View.OnTouchListener touchListener = new FloatWindowTouchListener(this);

    public FloatWindowCenter(Context context) {
        this.context = context;

        touchSlop = context.getResources().getDimension(R.dimen.float_window_def);

        // Computed before the window exists because it fixes the window's width and height.
        size = computeWindowSize();
        window = new FloatWindow(context, size, size);
        window.setOnTouchListener(touchListener);
    }

    /**
     * 设置回调
     */
    public void setListener(FloatWindowCallback listener) {
        this.listener = listener;
    }

    /**
     * 获取窗口视图
     */
    public View getView() {
        return window;
    }

    /**
     * 判断当前窗口是否显示
     */
    public boolean isWindowShown() {
        return window != null ? window.isShown() : false;
    }

    /**
     * 延时当前窗口隐藏
     */
    public void keepVisible() {
        resetHideTimer();
    }

    public void release() {

    }

    /**
     * 获取窗口大小
     */
    public int getSize() {
        return size;
    }

    /**
     * 获取按压状态
     */
    public boolean isPressed() {
        return pressed;
    }

    /**
     * 恢复窗口状态
     */
    public void resetToNormal() {
        // Drops any pending hide without scheduling a new one, so the window stays opaque until
        // the timer is restarted.
        removeMessages(MSG_HIDE);
        window.setMicNomal();
    }

    public void cancelPress() {
        window.setMicNomal();
        // Unlike resetToNormal, this restarts the hide timer, so the window fades 3 s later.
        resetHideTimer();
    }

    void removeMessages(int what) {
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
    }

    public void autoDock() {
        Logger.log(TAG, "requestAutoDock");
        if (window.isShown()) {
            // 获取屏幕宽度
            DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
            if (dm != null) {
                int dx = 0;
                // Example: on a 1080-pixel-wide screen with size 144, a release at x 500 docks at
                // 0, and one at x 700 docks at 936. The y of -1 is passed to onMove as is.
                if (downX <= (dm.widthPixels / 2)) {
                    dx = 0;
                } else {
                    // 向右对齐
                    dx = dm.widthPixels - size;
                }
                if (listener != null) {
                    listener.onMove(dx, -1);
                }
                resetHideTimer();
            }
        }
    }

    private void resetHideTimer() {
        Logger.log(TAG, "resetHideTimer");
        removeMessages(MSG_HIDE);
        // Each call replaces the pending hide, so the window turns translucent 3 s after the
        // latest interaction.
        handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY);
    }

    /**
     * 计算窗口大小
     */
    private int computeWindowSize() {
        // 计算显示窗口的宽高
        float dpSize = DeviceUtils.isLargeScreen(context)
                ? 72f : 48f;
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        // Example: 48 dp at density 3.0 gives 144 pixels, and large screens use 72 dp, giving 216.
        return dm == null ? -1 : (int) (dpSize * dm.density);
    }
}
