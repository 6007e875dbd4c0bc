/*
 * App picker that turns each NameEntry into a row map and shows the rows in PickBaseView's list
 * through PickListAdapter and PickAppViewBinder.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.gardario.voizard.R;
import cn.gardario.voizard.contact.NameEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickAppView extends PickBaseView<NameEntry> {
	public static final String TAG = "PickAppView";

	/**
	 * This initializer runs after PickBaseView's constructor, so getContext already returns the
	 * context passed up.
	 */
	PackageManager packageManager = getContext().getPackageManager();

	public PickAppView(Context context) {
		super(context);
	}

	public void setAppList(ArrayList<NameEntry> apps) {
		// The "packageName" value goes to the icon view and "name" to the label; PickAppViewBinder
		// decides how each value is rendered.
		PickListAdapter adapter = new PickListAdapter(getContext(),
				buildItems(apps), R.layout.pickview_item_app, new String[]{
						"packageName", "name"}, new int[]{
						R.id.imageViewAppIcon, R.id.textViewAppName});

		adapter.setItemBinder(new PickAppViewBinder(this));
		setAdapter(adapter);
	}

	@Override
	protected List<? extends Map<String, ?>> buildItems(List<NameEntry> data) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (NameEntry nameEntry : data) {
			Map<String, Object> item = new HashMap<String, Object>();
			// reading is stored under "packageName" and text under "name"; an empty list yields an
			// empty picker.
			item.put("packageName", nameEntry.reading);
			item.put("name", nameEntry.text);
			items.add(item);
		}

		return items;
	}

}
