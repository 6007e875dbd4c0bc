package cn.gardario.voizard.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.gardario.voizard.action.item.ActivityItem;

import java.util.ArrayList;

/**
 * Rows of the result list, one OpenSelectItemView an item.
 */
public class ResultAdapter extends BaseAdapter {

	private ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();

	/**
	 * This does not refresh an attached list by itself.
	 */
	public void addItem(ActivityItem item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ActivityItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id. Ids stay stable only because addItem only appends.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is always an OpenSelectItemView, the only type created here. setData
		// refills it for the new position.
		OpenSelectItemView view = (OpenSelectItemView) convertView;
		if (view == null) {
			view = new OpenSelectItemView(parent.getContext());
		}
		view.setData(items.get(position));
		return view;
	}
}
