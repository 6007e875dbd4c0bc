/*
 * Runnable that applies one layer type to a sliding menu's content view, its menu view and, when
 * present, its secondary menu view, logging whether the type is hardware.
 */
package cn.gardario.voizard.view;

import android.util.Log;
import android.view.View;

class LayerTypeUpdater implements Runnable {

	final SlidingMenu menu;
	final int layerType;
	
	LayerTypeUpdater(SlidingMenu menu, int layerType){
		this.menu = menu;
		this.layerType = layerType;
	}
	
	@Override
	public void run() {
		Log.v("SlidingMenu", "changing layerType. hardware? " + (layerType == View.LAYER_TYPE_HARDWARE));
		menu.getContentView().setLayerType(layerType, null);
		menu.getMenuView().setLayerType(layerType, null);
		// The secondary menu is optional, so it is skipped when null.
		if (menu.getSecondaryMenuView() != null) 
			menu.getSecondaryMenuView().setLayerType(layerType, null);
	}
	
}
