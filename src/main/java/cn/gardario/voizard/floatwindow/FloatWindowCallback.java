package cn.gardario.voizard.floatwindow;

import android.view.View;

/**
 * Gesture callbacks from FloatWindowCenter. onMove is also called by autoDock with a dy of -1.
 */
public interface FloatWindowCallback {

    /**
     * 按下开始
     */
    public void onPressStart();

    /**
     * 窗口移动
     *
     * @param dx 窗口在屏幕上的横坐标
     * @param dy 窗口在屏幕上的纵坐标
     */
    public void onMove(int dx, int dy);

    /**
     * 单击事件
     */
    public void onSingleClick(View v);

    /**
     * 双击事件
     */
    public void onDoubleClick(View v);

    /**
     * 长按事件
     */
    public void onLongPress(View v);

}
