/*
 * Forwards a click as a volume-outside-click event, only when a plugin listener is set.
 */
package cn.gardario.voizard.view;

import android.view.View;

class TranslationOutsideClickListener implements View.OnClickListener {
	
	final TranslationFloatView view;

	TranslationOutsideClickListener(TranslationFloatView view){
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		if (view.pluginListener != null) {
			view.pluginListener.onEvent("PLUGIN_TRANSLATION_TYPE_VOLUME_OUTSIDE_CLICK");
		}
	}

}
