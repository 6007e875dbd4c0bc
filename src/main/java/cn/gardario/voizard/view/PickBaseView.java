/*
 * Vertical picker layout with a header area on top and, below it, a container holding a weighted
 * list and a cancel button. Subclasses turn their data into row maps with buildItems, wrap them in
 * an adapter and pass it to setAdapter. Item taps go to the PickListener with needSpeak set to
 * true. The cancel button is tagged NO_POSITION and handled by PickBaseViewClickListener.
 * pickedItem holds a position that is checked against the current list count.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.gardario.voizard.R;

import java.util.List;
import java.util.Map;

public abstract class PickBaseView<T> extends LinearLayout implements
		AdapterView.OnItemClickListener {
	public static final String TAG = "PickView";
	protected static final int NO_POSITION = -1;
	PickListener pickListener;

	private LinearLayout headerContainer;
	private LinearLayout listContainer;
	private ListView listView;
	private Button cancelButton;
	private int pickedItem = 0;
	protected LayoutInflater inflater;

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * cancel button is wired below.
	 */
	protected android.view.View.OnClickListener cancelListener = new PickBaseViewClickListener(
			this);

	public PickBaseView(Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	public PickBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = getResources();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int padding = resources.getDimensionPixelSize(R.dimen.custom_padding);
		setPadding(padding, padding, padding, padding);

		headerContainer = new LinearLayout(context);
		headerContainer.setOrientation(VERTICAL);

		listContainer = new LinearLayout(context);
		listContainer.setOrientation(VERTICAL);
		listContainer.setBackgroundResource(R.drawable.custom_view_header_bg);
		listView = new ListView(context);
		listView.setDivider(resources.getDrawable(R.drawable.horizontal_divider));
		listView.setDividerHeight(resources.getDimensionPixelSize(R.dimen.divider_height));
		// Height 0 with weight 1 makes the list's height come from the remaining space in
		// listContainer rather than from its content.
		LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		p.weight = 1;
		listView.setLayoutParams(p);
		listView.setCacheColorHint(resources.getColor(android.R.color.transparent));
		listContainer.addView(listView);

		cancelButton = new Button(context);
		cancelButton.setBackgroundResource(R.drawable.btn_custom_dialog_bg);
		cancelButton.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.btn_custom_height)));
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.btn_custom_text_size));
		// Tag -1 marks the cancel button so that a click handler can tell it apart from a list
		// position.
		cancelButton.setTag(NO_POSITION);
		cancelButton.setOnClickListener(cancelListener);
		listContainer.addView(cancelButton);
		addView(headerContainer);
		addView(listContainer);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Headers are appended, so a second call stacks a second header; call clearHeader first to
	 * replace one.
	 */
	public void setHeader(View header) {
		headerContainer.addView(header);
	}

	public void clearHeader() {
		headerContainer.removeAllViews();
	}

	public PickListener getPickListener() {
		return pickListener;
	}

	public void setPickListener(PickListener pickListener) {
		this.pickListener = pickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (pickListener != null) {
			// Taps always pass needSpeak = true; with no listener set, taps are ignored.
			pickListener.onItemPicked(position, true);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	protected abstract List<? extends Map<String, ?>> buildItems(List<T> data);

	protected int getPickedItem() {
		return pickedItem;
	}

	/**
	 * Out-of-range values leave the previous pick unchanged, e.g. with 3 rows setPickedItem(3) or
	 * -1 does nothing, and so does any value before an adapter is set, when the count is 0.
	 */
	public void setPickedItem(int pickedItem) {
		if (pickedItem >= 0 && pickedItem < listView.getCount()) {
			this.pickedItem = pickedItem;
		}
	}

	public interface PickListener {
		public void onItemPicked(int position, boolean needSpeak);

		public void onPickCanceled();
	}
}
