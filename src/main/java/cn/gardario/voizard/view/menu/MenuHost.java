/*
 * Declares what a host of a sliding menu provides: the view and layout behind the content, access
 * to its SlidingMenu, switching between menu, secondary menu and content, and offset and sliding
 * settings.
 */
package cn.gardario.voizard.view.menu;

import android.view.View;
import android.view.ViewGroup;

import cn.gardario.voizard.view.SlidingMenu;

/**
 * SlidingMenu宿主接口
 */
public interface MenuHost {

    public void setBehindContentView(View view);

    public SlidingMenu getSlidingMenu();

    public void toggle();

    public void showMenu();
    
    public void showSecondaryMenu();

    public void showContent();

    public void setBehindOffset(int i);
    
    public void  setBehindLayout(View view, ViewGroup.LayoutParams layoutParams);
    
    public void setSlidingEnabled(boolean flag);
}
