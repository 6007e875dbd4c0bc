/*
 * Fills one row of the contact pick list. The avatar is loaded for the id passed as data, and the
 * name view shows value, with an indicator on the picked row only.
 */
package cn.gardario.voizard.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.provider.ContactAvatarLoader;

class PickPersonViewBinder implements PickListAdapter.ItemBinder {
	
	final PickPersonView view;
	
	PickPersonViewBinder(PickPersonView view) {
		this.view = view;
	}
	
	@Override
	public boolean bind(int position, View view, Object data, String value) {
		switch (view.getId()) {
		case R.id.imageViewAvatar:
			// data has to be a Long (or null) for this cast to succeed.
			Drawable icon = ContactAvatarLoader.loadContactIcon(this.view.getContext(), (Long) data);

			// When no icon is loaded, the default small avatar is shown.
			if (icon != null) {
				((ImageView) view).setImageDrawable(icon);
			} else {
				((ImageView) view).setImageResource(R.drawable.ic_contact_avatar_small);
			}
			break;

		case R.id.textViewName:
			((TextView) view).setText(value);
			// Only the row whose position matches the picked item gets the indicator; every other
			// row has it cleared.
			if (position == this.view.getPickedItem()) {
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_pick_item_indicator, 0);
			} else {
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			break;
		}

		return true;
	}

}
