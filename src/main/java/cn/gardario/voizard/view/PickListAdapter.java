package cn.gardario.voizard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * List adapter of the pick views: each row is inflated from resource, and every view id in to is
 * handed to the binder with the row's value under the matching key of from, even when the row has
 * no such key.
 */
public class PickListAdapter extends BaseAdapter {
	private List<? extends Map<String, ?>> data;
	private int resource;
	private String[] from;
	private int[] to;
	private LayoutInflater inflater;
	private ItemBinder itemBinder;

	public PickListAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemBinder(ItemBinder itemBinder) {
		this.itemBinder = itemBinder;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay with an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents, so the binder must set every bound view again, or
		// it shows another row's values.
		View row = convertView != null ? convertView : inflater.inflate(resource, parent, false);
		Map<String, ?> item = data.get(position);
		// to drives the loop. from must be at least as long as to, or this throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < to.length; i++) {
			View v = row.findViewById(to[i]);
			Object value = item.get(from[i]);
			// Without an itemBinder nothing is bound, and rows show the layout's defaults or a
			// recycled row's values.
			if (v != null && itemBinder != null) {
				// A missing key or a null value gives null data and empty text; otherwise the text
				// is value.toString().
				itemBinder.bind(position, v, value, value == null ? "" : value.toString());
			}
		}
		return row;
	}

	public interface ItemBinder {
		/**
		 * The return value is ignored by getView.
		 */
		public boolean bind(int position, View view, Object data, String value);
	}
}
