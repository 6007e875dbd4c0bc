package cn.gardario.voizard.view;

import android.widget.SeekBar;

class ControlCenterSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ControlCenterFloatView controlCenterView;

	ControlCenterSeekBarListener(ControlCenterFloatView controlCenterView) {
		this.controlCenterView = controlCenterView;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		controlCenterView.hideVolumeFloat();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		controlCenterView.showVolumeFloat();

		// Starting a drag closes any open plugin box while the volume float is shown.
		if ((controlCenterView.pluginBox != null) && controlCenterView.pluginBox.isShown()) {
			controlCenterView.hidePluginBox();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Forwarded for every change, including ones not made by the user.
		controlCenterView.updateVolume(progress);
	}
}
