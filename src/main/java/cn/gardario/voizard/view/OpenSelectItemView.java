/*
 * Shows one ActivityItem as a row inflated from the open_select_item layout, with its icon, label
 * and description. The child views are looked up once in the constructor. setData fills them and
 * keeps the item in the public item field.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.action.item.ActivityItem;

public class OpenSelectItemView extends LinearLayout {

	public ActivityItem item;

	ImageView icon;
	TextView title;
	TextView subtitle;

	public OpenSelectItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.open_select_item, this,
				true);

		icon = (ImageView) findViewById(R.id.appIcon);
		title = (TextView) findViewById(R.id.appTitle);
		subtitle = (TextView) findViewById(R.id.appSubtitle);
	}

	public void setData(ActivityItem data) {
		item = data;
		icon.setImageDrawable(data.getIcon());
		title.setText(data.info.label);
		subtitle.setText(data.info.description);
	}

}
