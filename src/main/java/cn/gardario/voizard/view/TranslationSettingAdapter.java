/*
 * List adapter for the translation settings, with one row per entry in the view's settingItems.
 * Each row shows the item's text and a radio image, checked on the row equal to selectedSetting
 * and unchecked on the others. A tablet flag fixed at construction picks between two row layouts.
 */
package cn.gardario.voizard.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardario.voizard.R;

class TranslationSettingAdapter extends BaseAdapter {

	final TranslationFloatView view;
	final boolean tabletLayout;
	
	TranslationSettingAdapter(TranslationFloatView view, boolean tabletLayout){
		this.view = view;
		this.tabletLayout = tabletLayout;
	}
	
	@Override
	public int getCount() {
		return view.settingItems.length;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout mLinearLayout;
		// Each call inflates a fresh row, so the radio image always reflects the current
		// selectedSetting after the list is notified.
		if (tabletLayout) {
			mLinearLayout = (LinearLayout) view.inflater.inflate(R.layout.plugin_translation_setting_item, null);
		} else {
			mLinearLayout = (LinearLayout) view.inflater.inflate(R.layout.plugin_translation_setting_item_phone, null);
		}
		
		ImageView radioBox = (ImageView) mLinearLayout.findViewById(R.id.imagePluginTranslationSettingItemRadioBox);
		TextView mTextView = (TextView) mLinearLayout.findViewById(R.id.textViewName); 
		mTextView.setText(view.settingItems[position]);
		// With selectedSetting outside 0..count-1, no row is checked.
		if (view.selectedSetting == position) {
			radioBox.setImageResource(R.drawable.radiobutton_checked);
		} else {
			radioBox.setImageResource(R.drawable.radiobutton_unchecked);
		}
		
		return mLinearLayout;
	}

}
