/*
 * Shows a control panel of app shortcuts, web shortcuts, a mic button, setting buttons and a
 * volume seek bar, using pad or phone layouts. It swaps between a portrait and a landscape panel
 * according to the current orientation. Each swap through updateLayout looks up every control
 * again by id and rebinds the listeners, so the fields point into the panel now attached. onClick
 * routes clicks by view id to FloatViewListener callbacks and passes back the string that each
 * data map stored as a view tag. A plugin box and a volume overlay are created once, then added
 * over the panel or removed on demand.
 */
package cn.gardario.voizard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.R;
import cn.gardario.voizard.oem.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("DrawAllocation")
public class ControlCenterFloatView extends FrameLayout implements View.OnClickListener {
	private static final String TAG = "ControlCenterFloatView";
	/**
	 * These are the map keys for setAppDatas and setWebDatas. KEY_IMAGE must map to a Drawable,
	 * and KEY_TEXT and KEY_VALUE must map to Strings, because the bind methods cast them. The
	 * KEY_VALUE string becomes the view tag that onClick hands to the listener.
	 */
	public static final String KEY_IMAGE = "DATA_KEY_IMAGE";
	public static final String KEY_TEXT = "DATA_KEY_TEXT";
	public static final String KEY_VALUE = "DATA_KEY_VALUE";

	// Control Panel ======================================================
	private ImageView appIcon1, appIcon2, appIcon3, appIcon4, appIcon5, appIcon6;
	private TextView appName1, appName2, appName3, appName4, appName5, appName6;
	private View webView1, webView2, webView3, webView4;
	private View micButton;
	private View settingButton1, settingButton2, settingButton3;
	private SeekBar volumeSeekBar;

	/**
	 * Both panels are inflated once in the constructor and reused, so the views of the detached
	 * panel keep their state across orientation swaps.
	 */
	private View portraitPanel = null;
	private View landscapePanel = null;

	private VolumeFloatView volumeFloatView = null;

	PluginBoxView pluginBox = null;

	FloatViewListener floatViewListener = null;

	/**
	 * Overwritten with the seek bar's max in bindViews, which the constructor already runs.
	 */
	private int maxVolume = 100;

	// FloatViewListener ========================================================

	/**
	 * 用户点击响应事件回调接口
	 */
	public interface FloatViewListener {
		public void onAppClick(String value);

		public void onMicClick();

		public void onWebClick(String value);

		public void onSystemAction(String action);

		public void onVoiceStop();

		public void onVolumeChange(int maxVolume, int volume);

		public void onPluginBoxShow();

		public void onVolumeShown();

		public void onVolumeHidden();
	}

	public void setFloatViewListener(FloatViewListener listener) {
		floatViewListener = listener;
	}

	/**
	 * Both listener fields are initialized before the constructor body, so bindViews, which the
	 * constructor reaches, never sees them as null.
	 */
	private PluginBoxView.PluginBoxListener pluginBoxListener = new ControlCenterPluginBoxListener(this);

	private SeekBar.OnSeekBarChangeListener seekBarListener = new VolumeSeekBarListener(this);

	// Constructors
	// ===================================================================
	public ControlCenterFloatView(Context context) {
		super(context);
		// pluginBox must exist before updateLayout runs, because bindViews calls
		// pluginBox.setListener.
		volumeFloatView = new VolumeFloatView(context);
		pluginBox = new PluginBoxView(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (DeviceUtils.isPad(getContext())) {
			// The panels are inflated without a parent, so they get default FrameLayout params
			// when addView attaches them.
			portraitPanel = inflater.inflate(R.layout.control_center_pad_port, null);
			landscapePanel = inflater.inflate(R.layout.control_center_pad_land, null);
		} else {
			portraitPanel = inflater.inflate(R.layout.control_center_phone_port, null);
			landscapePanel = inflater.inflate(R.layout.control_center_phone_land, null);
		}
		updateLayout(); // bind listeners
	}

	public void setVolumeSeekBarProgress(int progress) {
		if (volumeSeekBar != null) {
			volumeSeekBar.setProgress(progress);
		}
	}

	public int getMaxVolume() {
		return this.maxVolume;
	}

	/**
	 * Removes every child, including a visible plugin box or volume float. The bind calls must
	 * follow addView because they look up ids in the attached panel.
	 */
	public void updateLayout() {
		this.removeAllViews();
		int orientation = getContext().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.addView(portraitPanel);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.addView(landscapePanel);
		}

		bindAppNameViews();
		bindViews();
	}

	private void bindAppNameViews() {
		// findViewById searches this view's children, so these label fields point into whichever
		// panel updateLayout has just added.
		appName1 = (TextView) findViewById(R.id.AppName1);
		appName2 = (TextView) findViewById(R.id.AppName2);
		appName3 = (TextView) findViewById(R.id.AppName3);
		appName4 = (TextView) findViewById(R.id.AppName4);
		appName5 = (TextView) findViewById(R.id.AppName5);
		appName6 = (TextView) findViewById(R.id.AppName6);
	}

	final void adjustLayoutMargins() {
		// ================================
		// 调整 Portrait layout
		// ================================
		if (this.isShown()) {
			LinearLayout ly_controlcenter_seekbar = (LinearLayout) findViewById(R.id.ly_controlcenter_seekbar);
			ViewGroup.MarginLayoutParams mlps_seekbar_layout = (MarginLayoutParams) ly_controlcenter_seekbar.getLayoutParams();

			int mlpsLeftMargin = mlps_seekbar_layout.leftMargin;
			// A positive left margin, whether it comes from the layout or from an earlier pass,
			// skips this step, so it runs at most once per params. Example: a control row of 600
			// gives half 300; with an end block of 100 the room is 300-50=250, so a 280-wide seek
			// bar gets a left margin of 100.
			if (mlpsLeftMargin <= 0 && portraitPanel.isShown()) {
				LinearLayout ly_controlcenter_control = (LinearLayout) findViewById(R.id.ly_controlcenter_control);
				LinearLayout ly_control_end = (LinearLayout) findViewById(R.id.ly_control_end);
				int controlEndWidth = ly_control_end != null ? ly_control_end.getWidth() : 0;
				int seekbarTotolWidth = ly_controlcenter_seekbar != null ? ly_controlcenter_seekbar.getWidth() : 0;
				int controlTotolWidth = ly_controlcenter_control != null ? ly_controlcenter_control.getWidth() / 2 : 0;
				if (controlTotolWidth != 0) {
					if (controlTotolWidth - controlEndWidth / 2 < seekbarTotolWidth) {
						mlps_seekbar_layout.leftMargin = controlEndWidth;
						ly_controlcenter_seekbar.requestLayout();
					}
				}
			}

			// Landscape: if the mic or the seek bar is wider than the room left after the start
			// block of its row, it is resized to fit between the start and end blocks, and those
			// block widths become its margins.
			if (landscapePanel.isShown()) {
				// ================================
				// 调整 Landscape layout
				// ================================
				// ============================================================
				// 0. Layout
				// ============================================================
				LinearLayout ly_controlcenter_web = (LinearLayout) findViewById(R.id.ly_controlcenter_web);
				LinearLayout ly_web_start = (LinearLayout) findViewById(R.id.ly_web_start);
				LinearLayout ly_web_end = (LinearLayout) findViewById(R.id.ly_web_end);
				LinearLayout ly_mic = (LinearLayout) findViewById(R.id.micBtn);
				LinearLayout ly_controlcenter_control = (LinearLayout) findViewById(R.id.ly_controlcenter_control);
				LinearLayout ly_control_start = (LinearLayout) findViewById(R.id.ly_control_start);
				LinearLayout ly_control_end = (LinearLayout) findViewById(R.id.ly_control_end);
				// ly_controlcenter_seekbar此layout已经声明在Portrait中
				// 1. ly_controlcenter_web
				// 1.1 ly_web_start
				int start_web_width = ly_web_start != null ? ly_web_start.getWidth() : 0;
				// 1.2 ly_web_end
				int end_web_width = ly_web_end != null ? ly_web_end.getWidth() : 0;
				// 1.3 ly_mic
				int mic_width = ly_mic != null ? ly_mic.getWidth() : 0;
				// 1.4 ly_controlcenter_web
				int controlcenter_web_totol_width = ly_controlcenter_web != null ? ly_controlcenter_web.getWidth() : 0;
				// 2. ly_controlcenter_control
				// 2.1 ly_control_start
				int start_control_width = ly_control_start != null ? ly_control_start.getWidth() : 0;
				// 2.2 ly_control_end
				int end_control_width = ly_control_end != null ? ly_control_end.getWidth() : 0;
				// 2.3 ly_controlcenter_seekbar
				int end_seekbar_width = ly_controlcenter_seekbar != null ? ly_controlcenter_seekbar.getWidth() : 0;
				// 2.4 ly_controlcenter_control_totol_width
				int controlcenter_control_totol_width = ly_controlcenter_control != null ? ly_controlcenter_control.getWidth() : 0;

				// ============================================================
				// 1. ly_controlcenter_web
				// ============================================================
				int available_mic_width = controlcenter_web_totol_width - start_web_width;
				// Example: a row of 500 with start 150 and end 100 leaves 350, so a 400-wide mic
				// becomes 350-100=250 wide with margins 150 and 100.
				if (controlcenter_web_totol_width != 0) {
					if (available_mic_width < mic_width) {
						if (ly_mic != null) {
							int micWidth = available_mic_width - end_web_width;
							ly_mic.getLayoutParams().width = micWidth;
							MarginLayoutParams micMlp = (MarginLayoutParams) ly_mic.getLayoutParams();
							micMlp.leftMargin = start_web_width;
							micMlp.rightMargin = end_web_width;
							ly_mic.requestLayout();
						}
					}
				}

				// ============================================================
				// 2. ly_controlcenter_control
				// ============================================================
				int available_seekbar_width = controlcenter_control_totol_width - start_control_width;
				// The same rule applies to the seek bar. Example: a row of 600 with start 120 and
				// end 80 leaves 480, so a 500-wide seek bar is set to 600-120-80=400 with margins
				// 120 and 80.
				if (controlcenter_control_totol_width != 0) {
					if (available_seekbar_width < end_seekbar_width) {
						if (ly_controlcenter_seekbar != null) {
							int adjust_seekbar_width = controlcenter_control_totol_width - start_control_width - end_control_width;
							ly_controlcenter_seekbar.getLayoutParams().width = adjust_seekbar_width;
							MarginLayoutParams seekbarMlp = (MarginLayoutParams) ly_controlcenter_seekbar.getLayoutParams();
							seekbarMlp.leftMargin = start_control_width;
							seekbarMlp.rightMargin = end_control_width;
							ly_controlcenter_seekbar.requestLayout();
						}
					}
				}
			}
		}
	}

	public void setAppDatas(ArrayList<HashMap<String, Object>> appDatas) {
		// Null or empty input leaves every slot untouched. Entries fill the slots in list order,
		// entries past the sixth are ignored, and slots beyond a short list keep their earlier
		// content.
		if (appDatas == null || appDatas.size() <= 0) {
			return;
		}
		Logger.debug(TAG, "6 icons: " + appDatas.toString());

		// One holder is reused for every slot, with its icon and label replaced before each
		// bindAppItem call.
		AppItem appItem = new AppItem();
		// Only the views of the panel attached now are filled; the other panel keeps whatever it
		// was given while it was attached.
		if (appDatas.size() > 0) {
			HashMap<String, Object> item0 = appDatas.get(0);
			appItem.icon = appIcon1;
			appItem.label = appName1;
			bindAppItem(appItem, item0);
		}

		if (appDatas.size() > 1) {
			HashMap<String, Object> item1 = appDatas.get(1);
			appItem.icon = appIcon2;
			appItem.label = appName2;
			bindAppItem(appItem, item1);
		}

		if (appDatas.size() > 2) {
			HashMap<String, Object> item2 = appDatas.get(2);
			appItem.icon = appIcon3;
			appItem.label = appName3;
			bindAppItem(appItem, item2);
		}

		if (appDatas.size() > 3) {
			HashMap<String, Object> item3 = appDatas.get(3);
			appItem.icon = appIcon4;
			appItem.label = appName4;
			bindAppItem(appItem, item3);
		}

		if (appDatas.size() > 4) {
			HashMap<String, Object> item4 = appDatas.get(4);
			appItem.icon = appIcon5;
			appItem.label = appName5;
			bindAppItem(appItem, item4);
		}

		if (appDatas.size() > 5) {
			HashMap<String, Object> item5 = appDatas.get(5);
			appItem.icon = appIcon6;
			appItem.label = appName6;
			bindAppItem(appItem, item5);
		}
	}

	private void bindAppItem(AppItem appItem, HashMap<String, Object> data) {
		if (data == null) {
			return;
		}
		ImageView icon = appItem.icon;
		TextView lable = appItem.label;
		// A missing key or a null value skips that part and leaves the earlier image, tag or text
		// in place. An image that is not a Drawable, or a value or text that is not a String,
		// throws ClassCastException at the cast.
		if (icon != null) {
			if (null != data && data.containsKey(KEY_IMAGE)) {
				Object valueImage = data.get(KEY_IMAGE);
				if (valueImage != null) {
					icon.setImageDrawable((Drawable) valueImage);
				}
			}
			if (null != data && data.containsKey(KEY_VALUE)) {
				Object valueString = data.get(KEY_VALUE);
				if (valueString != null) {
					icon.setTag((String) valueString);
				}
			}
		}
		if (lable != null) {
			if (null != data && data.containsKey(KEY_TEXT)) {
				String lableString = (String) data.get(KEY_TEXT);
				if (lableString != null) {
					lable.setText(lableString);
				}
			}
		}
	}

	/**
	 * Holder that pairs one icon with its label for bindAppItem.
	 */
	public class AppItem {
		ImageView icon;
		TextView label;
	}

	private Rect getSettingButtonRect() {
		// Returns null when setting1 is not bound. Otherwise returns the button's visible area in
		// global coordinates.
		Rect rect = null;
		if (settingButton1 != null) {
			rect = new Rect();
			settingButton1.getGlobalVisibleRect(rect);
		}
		return rect;
	}

	public void setWebDatas(ArrayList<HashMap<String, Object>> webDatas) {
		// Follows the same slot rules as setAppDatas, with four web slots. Only the KEY_VALUE
		// string is applied, as the view tag that onClick reads back as the URL.
		if (webDatas == null || webDatas.size() <= 0) {
			return;
		}
		if (webDatas.size() > 0) {
			HashMap<String, Object> item0 = webDatas.get(0);
			bindWebItem(webView1, item0);
		}
		if (webDatas.size() > 1) {
			HashMap<String, Object> item1 = webDatas.get(1);
			bindWebItem(webView2, item1);
		}
		if (webDatas.size() > 2) {
			HashMap<String, Object> item2 = webDatas.get(2);
			bindWebItem(webView3, item2);
		}
		if (webDatas.size() > 3) {
			HashMap<String, Object> item3 = webDatas.get(3);
			bindWebItem(webView4, item3);
		}
	}

	private void bindWebItem(View webView, HashMap<String, Object> data) {
		if (data == null || webView == null) {
			return;
		}
		if (null != data && data.containsKey(KEY_IMAGE)) {
		}
		if (null != data && data.containsKey(KEY_VALUE)) {
			Object valueString = data.get(KEY_VALUE);
			if (valueString != null) {
				webView.setTag((String) valueString);
			}
		}
	}

	public void enableLowProfile() {
		applyLowProfile();
	}

	public void disableLowProfile() {
		clearLowProfile();
	}

	private void applyLowProfile() {
		// Asks the system to dim the status and navigation bars while this view is visible.
		setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	private void clearLowProfile() {
		// Zero clears every system UI flag this view requested, not only low profile.
		setSystemUiVisibility(0);
	}

	@Override
	public void onClick(View view) {
		// App and web clicks pass the view tag, which is null for a slot that never got a
		// KEY_VALUE. Every case that notifies calls floatViewListener without a null check, so a
		// listener must be set before the panel takes clicks.
		switch (view.getId()) {
		case R.id.App1:
		case R.id.App2:
		case R.id.App3:
		case R.id.App4:
		case R.id.App5:
		case R.id.App6:
			String app = (String) view.getTag();
			floatViewListener.onAppClick(app);
			break;
		case R.id.setting1:
			if (null != pluginBox) {
				// isShown is false once updateLayout has removed the box, so the next tap shows it
				// again.
				if (!pluginBox.isShown()) {
					showPluginBox();
				} else {
					hidePluginBox();
				}
			}
			break;
		case R.id.setting2:
			floatViewListener.onSystemAction("ROM_GOTO_HOME");
			break;
		case R.id.setting3:
			floatViewListener.onSystemAction("ROM_LOCK_NOW");
			break;
		case R.id.web1:
		case R.id.web2:
		case R.id.web3:
		case R.id.web4:
			String url = (String) view.getTag();
			floatViewListener.onWebClick(url);
			break;
		case R.id.micBtn:
			floatViewListener.onMicClick();
			break;
		case R.id.volume_lowest:
			// The listener hears the change first. setProgress then moves the seek bar, which also
			// reaches seekBarListener if the progress actually changes.
			floatViewListener.onVolumeChange(maxVolume, 0);
			if (volumeSeekBar != null) {
				volumeSeekBar.setProgress(0);
			}
			break;
		case R.id.volume_highest:
			floatViewListener.onVolumeChange(maxVolume, maxVolume);
			if (volumeSeekBar != null) {
				volumeSeekBar.setProgress(maxVolume);
			}
			break;
		default:
			break;
		}

	}

	private void bindViews() {

		// Each of these ids must exist in both panel layouts, because the setOnClickListener calls
		// below are not null-checked.
		appIcon1 = (ImageView) findViewById(R.id.App1);
		appIcon1.setOnClickListener(this);
		appIcon2 = (ImageView) findViewById(R.id.App2);
		appIcon2.setOnClickListener(this);
		appIcon3 = (ImageView) findViewById(R.id.App3);
		appIcon3.setOnClickListener(this);
		appIcon4 = (ImageView) findViewById(R.id.App4);
		appIcon4.setOnClickListener(this);
		appIcon5 = (ImageView) findViewById(R.id.App5);
		appIcon5.setOnClickListener(this);
		appIcon6 = (ImageView) findViewById(R.id.App6);
		appIcon6.setOnClickListener(this);
		micButton = findViewById(R.id.micBtn);
		micButton.setOnClickListener(this);
		// Adds a global layout listener, built with this view, to the mic button's tree observer
		// once per bindViews call.
		micButton.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		{
			webView1 = findViewById(R.id.web1);
			webView1.setOnClickListener(this);
			webView2 = findViewById(R.id.web2);
			webView2.setOnClickListener(this);
			webView3 = findViewById(R.id.web3);
			webView3.setOnClickListener(this);
			webView4 = findViewById(R.id.web4);
			webView4.setOnClickListener(this);
		}
		settingButton1 = findViewById(R.id.setting1);
		settingButton1.setOnClickListener(this);
		settingButton2 = findViewById(R.id.setting2);
		settingButton2.setOnClickListener(this);
		settingButton3 = findViewById(R.id.setting3);
		settingButton3.setOnClickListener(this);
		findViewById(R.id.volume_lowest).setOnClickListener(this);
		findViewById(R.id.volume_highest).setOnClickListener(this);
		volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeek);
		volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
		// maxVolume follows the max of the seek bar in the attached panel, which is the range that
		// onClick and updateVolume report.
		maxVolume = volumeSeekBar.getMax();

		bindPanelClicks();
		// Clicks on this view itself go to their own listener. Setting a listener makes a view
		// clickable, so the containers given listeners in bindPanelClicks take taps on their own
		// area instead of passing them up here.
		this.setOnClickListener(new ControlCenterClickListener(this));
		pluginBox.setListener(pluginBoxListener);
	}

	private void bindPanelClicks() {
		View portSetting = null;
		View portWeb = null;
		View portApp = null;
		boolean isLargeScreen = DeviceUtils.isLargeScreen(getContext());
		// Large screens use the setting, web and app ids, and other screens use the row
		// containers. Any id absent from the attached panel is skipped.
		if (isLargeScreen) {
			portSetting = findViewById(R.id.setting);
			portWeb = findViewById(R.id.web);
			portApp = findViewById(R.id.app);
		} else {
			portSetting = findViewById(R.id.ly_controlcenter_control);
			portWeb = findViewById(R.id.ly_controlcenter_web);
			portApp = findViewById(R.id.ly_controlcenter_app);
		}

		if (portSetting != null) {
			portSetting.setOnClickListener(new ControlCenterIdleClickListener(this));
		}
		if (portWeb != null) {
			portWeb.setOnClickListener(new ControlCenterStubClickListener(this));
		}
		if (portApp != null) {
			portApp.setOnClickListener(new ControlCenterBlankClickListener(this));
		}
	}

	public void setBrightnessStyle(boolean isBrightness) {
		if (pluginBox != null) {
			pluginBox.setBrightnessStyle(isBrightness);
		}
	}

	private void showPluginBox() {
		Context context = getContext();
		float x = 0;
		float y = 0;
		float paddingY = 0;
		float dmDensity = 0;
		float pluginBoxWidth = 0;
		float pluginBoxHeight = 0;
		int settingButtonWidth = 0;
		Rect rect = null;
		// The box is added before its params are read, because addView supplies them; wrap_content
		// then lets it size itself. A second addView while it is already a child throws, which is
		// why onClick checks isShown first.
		addView(pluginBox);
		ViewGroup.LayoutParams params_this = pluginBox.getLayoutParams();
		params_this.width = LayoutParams.WRAP_CONTENT;
		params_this.height = LayoutParams.WRAP_CONTENT;
		pluginBox.setLayoutParams(params_this);

		final int dp = 15;
		rect = getSettingButtonRect();
		x = rect.left;
		y = rect.top;
		dmDensity = DeviceUtils.getDisplayMetrics(context).density;

		if (DeviceUtils.isPad(context)) {
			pluginBoxWidth = context.getResources().getDimension(R.dimen.fl_controlcenter_plugin_box_width_pad);
			pluginBoxHeight = context.getResources().getDimension(R.dimen.fl_controlcenter_plugin_box_height_pad);
		} else {
			pluginBoxWidth = context.getResources().getDimension(R.dimen.fl_controlcenter_plugin_box_width_phone);
			pluginBoxHeight = context.getResources().getDimension(R.dimen.fl_controlcenter_plugin_box_height_phone);
		}

		// X => start_setting_button_x + setting_button_w / 2 - pluginBoxWidth
		// / 2;
		// Y => start_setting_button_y - pluginBox_h - padding;
		//

		settingButtonWidth = rect.width();

		// 15 dp is converted to pixels and truncated: density 2 gives 30.
		paddingY = (int) (dmDensity * dp);

		// Centers the box over setting1 and lifts it a full box height plus padding above the
		// button. Example: left 100, width 60, a 300x200 box, top 800 and padding 30 give
		// x=100+30-150=-20 and y=800-200-30=570.
		x = (x + settingButtonWidth / 2 - pluginBoxWidth / 2);
		y = y - pluginBoxHeight - paddingY;

		pluginBox.setX((int) x);
		pluginBox.setY((int) y);
	}

	final void hidePluginBox() {
		removeView(pluginBox);
	}

	/**
	 * show VolumeFloat
	 */
	final void showVolumeFloat() {
		// Must not be called while the overlay is already added, because addView rejects a view
		// that has a parent. The overlay starts transparent and becomes visible on the first
		// updateVolume after it has been laid out.
		this.addView(volumeFloatView);
		layoutVolumeView();
		setVolumeLayoutAlpha(0);
	}

	final void hideVolumeFloat() {
		this.removeView(volumeFloatView);
	}

	/**
	 * 调节音量
	 *
	 * @param volume
	 */
	final void updateVolume(int volume) {
		// A zero height means the overlay has not been laid out, so only the listener is told.
		// Unlike in onClick, the listener is null-checked here.
		if (volumeFloatView.getHeight() > 0) {
			setVolumeLayoutAlpha(1);
			volumeFloatView.setVolume(volume);
		}

		if (floatViewListener != null) {
			floatViewListener.onVolumeChange(maxVolume, volume);
		}
	}

	private void setVolumeLayoutAlpha(int alpha) {
		// The int alpha is widened to a float, so callers pass 0 for hidden or 1 for opaque.
		LinearLayout volumeLayout = (LinearLayout) volumeFloatView.findViewById(R.id.volume_layout);
		volumeLayout.setAlpha(alpha);
	}

	private void layoutVolumeView() {
		LinearLayout volumeLayout = (LinearLayout) volumeFloatView.findViewById(R.id.volume_layout);
		// The cast requires volume_layout to sit inside a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) volumeLayout.getLayoutParams();
		params.gravity = Gravity.CENTER;
		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		volumeLayout.setLayoutParams(params);

		// Shift the volume layout up by half of its nominal height
		Context context = getContext();
		float density = DeviceUtils.getDisplayMetrics(context).density;
		final int LARGE_LAYOUT_HEIGHT = 200;
		final int SMALL_LAYOUT_HEIGHT = 100;
		int y = DeviceUtils.isPad(context) ? LARGE_LAYOUT_HEIGHT : SMALL_LAYOUT_HEIGHT;
		// y / 2 is integer math done before scaling. Example: a pad at density 2 shifts by
		// -(200/2*2) = -200 px, and a phone at density 1.5 shifts by -75 px.
		float volumeLayout_dy = -(y / 2 * density);
		volumeLayout.setY(volumeLayout_dy);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Logs every layout pass, then lays out the children as a plain FrameLayout.
		Logger.debug(TAG, "onLayout: changed " + changed + ",left " + left + ",top " + top + ",right " + right + ",bottom " + bottom);
		super.onLayout(changed, left, top, right, bottom);
	}
}
