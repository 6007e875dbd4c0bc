package cn.gardario.voizard.view;

import android.view.View;

class PickBaseViewClickListener implements View.OnClickListener {
	
	final PickBaseView view;

	PickBaseViewClickListener(PickBaseView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		if (view.pickListener != null) {
			view.pickListener.onPickCanceled();
		}
	}

}
