package cn.gardario.voizard.action.item;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app to open: its launch intent, name and icon.
 */
public class AppItem extends ActivityItem {

	/**
	 * contact stays null for an app item.
	 */
	public AppItem(String label, Intent intent, Drawable icon) {
		super(label, intent, icon);
	}
}
