/*
 * Fills one row of the app pick list. The icon view gets the icon of the package named by value.
 * The name view shows value, with an indicator at its end on the picked row only.
 */
package cn.gardario.voizard.view;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardario.voizard.R;

class PickAppViewBinder implements PickListAdapter.ItemBinder {

	final PickAppView view;
	
	PickAppViewBinder(PickAppView view) {
		this.view = view;
	}
	
	@Override
	public boolean bind(int position, View view, Object data, String value) {
		switch (view.getId()) {
		case R.id.imageViewAppIcon:
			Drawable icon = null;
			try {
				// value is used as a package name; an unknown name is caught and logged, and icon
				// stays null.
				icon = this.view.packageManager.getApplicationIcon(value);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Resource 0 clears the image, so no earlier icon stays on the view.
			if (icon != null) {
				((ImageView) view).setImageDrawable(icon);
			} else {
				((ImageView) view).setImageResource(0);
			}
			break;

		case R.id.textViewAppName:
			((TextView) view).setText(value);
			if (position == this.view.getPickedItem()) {
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_pick_item_indicator, 0);
			} else {
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			break;
		}

		// Returns true for every view id, including ids not matched above.
		return true;
	}

}
