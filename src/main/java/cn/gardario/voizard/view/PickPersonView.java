/*
 * Contact picker: setContacts adds the contact header, turns each contact into a row of photo id
 * and display name, and binds the rows through PickPersonViewBinder. refresh re-renders the rows
 * after their data change and needs setContacts to have run first, since the adapter is null until
 * then.
 */
package cn.gardario.voizard.view;

import android.content.Context;

import cn.gardario.voizard.R;
import cn.gardario.voizard.contact.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickPersonView extends PickBaseView<ContactInfo> {

	private PickListAdapter adapter;

	public PickPersonView(Context context) {
		super(context);
	}

	public void setContacts(List<ContactInfo> contacts) {
		// Every call adds another header because setHeader appends.
		setHeader(inflater.inflate(R.layout.pickview_header_contact_render, this, false));

		adapter = new PickListAdapter(getContext(), buildItems(contacts),
				R.layout.pickview_item_contact, new String[]{"photoId",
						"name"}, new int[]{R.id.imageViewAvatar,
						R.id.textViewName});

		adapter.setItemBinder(new PickPersonViewBinder(this));
		setAdapter(adapter);
	}

	@Override
	protected List<? extends Map<String, ?>> buildItems(List<ContactInfo> data) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (ContactInfo contactInfo : data) {
			Map<String, Object> item = new HashMap<String, Object>();
			// The photo id goes to the avatar image and the display name to the label.
			item.put("photoId", contactInfo.getPhotoId());
			item.put("name", contactInfo.getDisplayName());

			items.add(item);
		}

		return items;
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}
}
