/*
 * Picker for one contact's phone numbers. setContact builds a header with the name and the loaded
 * avatar, then one row per number holding the number and its carrier and region text, bound
 * through PickPhoneNumberViewBinder. refresh only works after setContact has created the adapter.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gardario.util.PhoneLocator;
import cn.gardario.voizard.R;
import cn.gardario.voizard.provider.ContactAvatarLoader;
import cn.gardario.voizard.contact.PhoneNumberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickPhoneNumberView extends PickBaseView<PhoneNumberInfo> {
	private PickListAdapter adapter;

	public PickPhoneNumberView(Context context) {
		super(context);
	}

	public void setContact(String contactName, long photoId,
			List<PhoneNumberInfo> phoneNumbers) {
		View header = inflater.inflate(R.layout.pickview_header_contact, this,
				false);
		((TextView) header.findViewById(R.id.textViewContactName))
				.setText(contactName);
		AvatarView avatarView = (AvatarView) header
				.findViewById(R.id.avatarView);
		// The bitmap is loaded from photoId each time setContact builds a header, and each call
		// appends a further header.
		avatarView.setAvatarBitmap(
				ContactAvatarLoader.loadContactPhoto(getContext(), photoId),
				true);
		setHeader(header);

		adapter = new PickListAdapter(getContext(), buildItems(phoneNumbers),
				R.layout.pickview_item_phone_number, new String[] {
						"number", "tag", "indicator" },
				new int[] { R.id.textViewPhoneNumber,
						R.id.textViewPhoneNumberNote, R.id.imageViewIndicator });
		adapter.setItemBinder(new PickPhoneNumberViewBinder(this));

		setAdapter(adapter);
	}

	@Override
	protected List<? extends Map<String, ?>> buildItems(
			List<PhoneNumberInfo> data) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (PhoneNumberInfo phoneNumberInfo : data) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("number", phoneNumberInfo.getNumber());
			// The carrier and region text is looked up for every number whenever the rows are
			// built.
			item.put("tag", PhoneLocator.getCarrierAndRegion(phoneNumberInfo.getNumber()));
			items.add(item);
		}

		return items;
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

}
