package cn.gardario.voizard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.oem.DeviceUtils;

/**
 * Large volume figure shown over the control centre while the volume bar is dragged.
 */
public class VolumeFloatView extends FrameLayout {

	private TextView volumeValue;

	public VolumeFloatView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Pads and phones use different layouts. Both must define volume_value.
		if (DeviceUtils.isPad(context)) {
			inflater.inflate(R.layout.control_center_volume_pad, this, true);
		} else {
			inflater.inflate(R.layout.control_center_volume_phone, this, true);
		}
		volumeValue = (TextView) findViewById(R.id.volume_value);
	}

	/**
	 * progress is on the volume bar's scale.
	 */
	public void setVolume(int progress) {
		// Shows the raw bar value, not a percentage: 7 on a 0..15 bar shows 7.
		volumeValue.setText(String.valueOf(progress));
	}
}
