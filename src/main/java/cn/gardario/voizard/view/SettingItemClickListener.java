/*
 * Records the tapped list position as the translation view's selected setting. It then posts an
 * empty message 0 to the view's handler so the setting list can be redrawn.
 */
package cn.gardario.voizard.view;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	
	final TranslationFloatView view;

	SettingItemClickListener(TranslationFloatView view){
		this.view = view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		view.selectedSetting = position;
		view.handler.sendEmptyMessage(0);
	}

}
