package cn.gardario.voizard.view;

import android.widget.SeekBar;

/**
 * Links the control centre's volume bar to the volume float and the volume setting.
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ControlCenterFloatView controlCenterView;

	VolumeSeekBarListener(ControlCenterFloatView controlCenterView) {
		this.controlCenterView = controlCenterView;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// When the drag ends the float is hidden, whether or not the value changed.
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
		// Only the user's changes are forwarded; a refresh that sets the bar must not set the volume.
		if (fromUser) {
			controlCenterView.updateVolume(progress);
		}
	}
}
