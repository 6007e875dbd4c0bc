/*
 * Fills one row of the phone number pick list: the number, an optional note, and an indicator
 * shown only on the picked row.
 */
package cn.gardario.voizard.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.gardario.voizard.R;

class PickPhoneNumberViewBinder implements PickListAdapter.ItemBinder {

	final PickPhoneNumberView view;
	
	PickPhoneNumberViewBinder(PickPhoneNumberView view) {
		this.view = view;
	}
	
	@Override
	public boolean bind(int position, View view, Object data, String value) {
		switch (view.getId()) {
		case R.id.textViewPhoneNumber:
			((TextView) view).setText(value);
			break;

		case R.id.textViewPhoneNumberNote:
			// A null or empty note hides its view as GONE, so the note takes no space; otherwise
			// the view is made visible again and given the text.
			if (TextUtils.isEmpty(value)) {
				((TextView) view).setVisibility(View.GONE);
			} else {
				((TextView) view).setVisibility(View.VISIBLE);
				((TextView) view).setText(value);
			}
			break;

		case R.id.imageViewIndicator:
			if (position == this.view.getPickedItem()) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			break;
		}

		return true;

	}

}
