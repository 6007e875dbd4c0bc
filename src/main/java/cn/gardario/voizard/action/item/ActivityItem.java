package cn.gardario.voizard.action.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One result that can be carried out: a contact to call or text, or an app to open. The result
 * screens show its info and icon, and execute starts its intent.
 */
public class ActivityItem {

	/**
	 * 结果列表中显示的标题和说明
	 */
	public static class Info {
		public String label;
		public String description;
	}

	public Info info = new Info();

	/**
	 * The contact this item calls or texts; null for an app.
	 */
	public ContactItem contact;

	public Intent intent;

	/**
	 * May be null; ContactItem passes null.
	 */
	Drawable icon;

	public ActivityItem(String label, Intent intent, Drawable icon) {
		info.label = label;
		this.intent = intent;
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean execute(Context context) {
		// Outside an activity the intent needs a task of its own.
		if (!(context instanceof Activity)) {
			// The flag is added to the stored intent, so it stays set for later calls.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// Always true. A failure to start throws rather than returning false.
		return true;
	}
}
