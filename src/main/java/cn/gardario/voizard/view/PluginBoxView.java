/*
 * Control-centre box with a brightness button and a translation button. It inflates a tablet or
 * phone layout, listens to both buttons itself and reports a selection to PluginBoxListener as a
 * type string. The brightness type is read from the view's tag, which setBrightnessStyle sets, so
 * until that runs the value sent depends on the layout.
 */
package cn.gardario.voizard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.R;
import cn.gardario.voizard.knowledge.MiscUtils;
import cn.gardario.voizard.oem.DeviceUtils;

public class PluginBoxView extends LinearLayout implements View.OnClickListener {

	private ImageView brightnessView;
	private ImageView translationView;
	
	private PluginBoxListener listener = null;

	public PluginBoxView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Both layouts must contain views with the ids brightness and translation, because
		// bindViews looks them up and sets listeners on them.
		if (DeviceUtils.isPad(context)) {
			inflater.inflate(R.layout.control_center_pluginbox_pad, this, true);
		} else {
			inflater.inflate(R.layout.control_center_pluginbox_phone, this, true);
		}

		bindViews();

	}

	public void setListener(PluginBoxListener listener) {
		this.listener = listener;
	}

	private void bindViews() {
		brightnessView = (ImageView) findViewById(R.id.brightness);
		brightnessView.setOnClickListener(this);

		translationView = (ImageView) findViewById(R.id.translation);
		translationView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brightness:
			// The tag holds the day or night type set by setBrightnessStyle.
			String tag = (String)v.getTag();
			if (listener != null) {
				listener.onPluginSelected(tag);
			}
			break;
		case R.id.translation:
			// When there is no network, a toast is shown but the listener is still notified below.
			if (!MiscUtils.isNetworkAvailable(getContext())) {
				Logger.debug("NetWork", "" + MiscUtils.isNetworkAvailable(getContext()));
				Toast.makeText(getContext(), "网络连接失败，语音快译功能无法使用", Toast.LENGTH_SHORT).show();
			}
			if (listener != null){
				listener.onPluginSelected("PLUGIN_TYPE_TRANSLATION");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Day mode sets the daytime icon and tag, night mode the night ones; a later brightness click
	 * sends that tag as the type.
	 */
	public void setBrightnessStyle(boolean isNightMode) {
		if (!isNightMode) {
			if (brightnessView instanceof ImageView) {
				brightnessView.setImageResource(R.drawable.btn_ic_controlcenter_brightness_daytime);
			}
			brightnessView.setTag("ROM_SET_BRIGHTNESS_DAYTIME");
		} else {
			if (brightnessView instanceof ImageView) {
				brightnessView.setImageResource(R.drawable.btn_ic_controlcenter_brightness_night);
			}
			brightnessView.setTag("ROM_SET_BRIGHTNESS_NIGHT");
		}
	}

	public interface PluginBoxListener {
		public abstract void onPluginSelected(String type);
	}

}
