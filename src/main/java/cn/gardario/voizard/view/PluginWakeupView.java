package cn.gardario.voizard.view;

import android.content.Context;
import android.widget.ImageView;

import cn.gardario.voizard.R;

/**
 * The wake-up plugin's view: the wake-up mic icon.
 */
public class PluginWakeupView extends ImageView {

	public PluginWakeupView(Context context) {
		super(context);
		// The icon is set when the view is built, so callers need not set an image.
		setImageResource(R.drawable.ic_wakeup);
	}
}
