package cn.gardario.voizard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.gardario.voizard.R;
import cn.gardario.voizard.contact.ShareContent;
import cn.gardario.voizard.plugin2.UmengAgent;
import cn.gardario.voizard.plugin2.UserPreferences;
import cn.gardario.voizard.service.WindowService;
import cn.gardario.voizard.view.CustomDialog;
import cn.gardario.voizard.view.DownloadDialog;
import cn.gardario.voizard.view.MainPagerAdapter;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen with two pages, home at index 0 and settings at index 1; every page-relative view
 * lookup below depends on that order.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Set at the end of onCreate so finishMain can close the activity from outside; it is never
	 * cleared, so it may still point at a finished instance.
	 */
	private static MainActivity instance;
	
	private ViewPager pager;
	/**
	 * Two inflated views: home at 0, settings at 1.
	 */
	private List pages;
	
	UserPreferences preferences;
	
	// 封面动画结束后显示内容，见 AnimationStarter、MainAnimationListener
	View coverView;
	Animation coverAnimation;
	View contentView;
	
	View micButton;
	View micBackground;
	View updateBadge;
	
	private CheckBox wakeupCheck;
	private TextView triggerSceneText;
	private View settingsGuide;
	private MicStateReceiver micReceiver;
	
	public static boolean active = false;
	
	// 所有用到的控件引用
	private RelativeLayout settingButton;
	
	ImageView startButton;
	private RelativeLayout startPanel;
	ImageView helpIcon;
	ImageView logoImage;
	ImageView blinkImage;
	
	private TextView titleText;
	TextView hintText;
	private ViewFlipper tipFlipper;
	
	private CheckBox floatCheck;
	private CheckBox shakeCheck;
	CheckBox ttsCheck;
	
	private Button homeTab;
	private Button sensorTab;
	
	private LinearLayout floatLayout;
	private LinearLayout shakeLayout;
	private LinearLayout ttsLayout;
	private LinearLayout shareLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout helpLayout;
	private LinearLayout aboutLayout;
	private LinearLayout upgradeLayout;
	
	// 静态方法，外部调用该方法可结束本活动
	public static void finishMain() {
		if (instance != null) {
			instance.finish();
		}
	}
	
	// 设置语音控制手机按钮，展示与否的函数，内部调用
	private void setFloatEnabled(boolean enabled) {
		// Only stores the preference; nothing here shows or hides the floating view.
		preferences.putBoolean(UserPreferences.KEY_ENABLE_FLOAT_WINDOW, enabled);
	}
	
	/**
	 * 新版本提示的闪烁动画
	 */
	Animation blinkAnimation;
	
	/**
	 * 0 is home and 1 settings; onKeyDown decides the back and menu keys from it.
	 */
	int currentPage = 0;
	
	private ModelReadyReceiver modelReceiver;
	
	@Override
	public void onClick(View view) {
		// Shared by the cases that start an activity; each click runs one case.
		Intent intent = new Intent();
		
		// Checkbox ids and their row layouts share a case. A click on the checkbox has already
		// toggled it, while a click on the row toggles it here by hand, so both paths store the
		// same resulting state.
		switch (view.getId()) {
		
		// 落实现在语音控制手机按钮（小话筒）是否展现
		case R.id.setting_float_checkbox:
		case R.id.setting_float:
			MobclickAgent.onEvent(MainActivity.this, "DisplayOnDesktopSwitch");
			if (view.getId() == R.id.setting_float) {
				floatCheck.setChecked(!floatCheck.isChecked());
			}
			setFloatEnabled(floatCheck.isChecked());
			break;
		case R.id.setting_feedback:
			MobclickAgent.onEvent(MainActivity.this, "FeedBackOnSettingPage");
			UmengAgent.startFeedbackActivity(this);
			overridePendingTransition(R.anim.slide_in_right, 0);
			break;
		case R.id.setting_info:
			MobclickAgent.onEvent(MainActivity.this, "AboutUsOnSettingPage");
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, 0);
			break;
		case R.id.setting_help:
			MobclickAgent.onEvent(MainActivity.this, "HelpOnSettingPage");
			intent.setClass(this, HelpActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, 0);
			break;
		case R.id.setting_share:
			MobclickAgent.onEvent(MainActivity.this, "ShareOnSettingPage");
			ShareHelper shareHelper = ShareHelper.from(this);
			ShareContent shareContent = new ShareContent();
			shareContent.title = "手机上没有这应用，智能只是个传说";
			shareContent.url = "http://www.voice-app.example/products/voizard/";
			shareContent.text = "我手机上发现个好应用叫语控精灵，用他说句话就可以打电话、发短信、开应用；通过摇一摇、贴近耳朵、轻轻一点即可唤醒你的手机，而且不需要网络，幸福感瞬间提升！真的很方便，快点装这个应用吧！免费的，我一直在用，强烈推荐！下载地址:http://www.voice-app.example/products/voizard";
			shareContent.slogan = "让手机随时随地听懂你，无需网络即可语控手机";
			shareContent.thumbnail = ((BitmapDrawable)getResources().getDrawable(R.drawable.icon)).getBitmap();
			// No image URL is sent; only the thumbnail bitmap.
			shareContent.imageUrl = null;
			shareHelper.share(shareContent);
			break;
		case R.id.setting_shake_check:
		case R.id.setting_shake:
			MobclickAgent.onEvent(MainActivity.this, "FastStartSwitch");
			// Shake start is stored freely only when a gyroscope is present. Otherwise a tip
			// dialog is shown whenever the switch ends up on, but the chosen state is still saved.
			if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
				
				// 摇一摇快速启动灵敏度
				if (view.getId() == R.id.setting_shake) {
					shakeCheck.setChecked(!shakeCheck.isChecked());
				}
				preferences.putBoolean(UserPreferences.KEY_ENABLE_SHAKE, shakeCheck.isChecked());
			} else {
				
				// 手机并不具备条件
				if (view.getId() == R.id.setting_shake) {
					// Tested before toggling, so the tip shows when the switch is about to go from
					// off to on.
					if (!shakeCheck.isChecked()) {
						showDialog(DIALOG_TIP);
					}
					shakeCheck.setChecked(!shakeCheck.isChecked());
				} else if (shakeCheck.isChecked()) {
					showDialog(DIALOG_TIP);
				}
				preferences.putBoolean(UserPreferences.KEY_ENABLE_SHAKE, shakeCheck.isChecked());
			}
			break;
		case R.id.setting_general_back_key:
			MobclickAgent.onEvent(MainActivity.this, "Setting");
			pager.setCurrentItem(1);
			break;
		case R.id.setting_tts:
		case R.id.setting_tts_check:
			MobclickAgent.onEvent(MainActivity.this, "TTSSwitch");
			// The TTS switch can change only if the offline voice file exists; otherwise the
			// download dialog is shown and the stored TTS setting is left as it was.
			String modelPath = getFilesDir().getPath() + "/model/dmf32e.dat";
			File modelFile = new File(modelPath);

			// 离线语音合成发音人dmf32e
			if (modelFile.exists()) {
				if (view.getId() == R.id.setting_tts) {
					ttsCheck.setChecked(!ttsCheck.isChecked());
				}
				preferences.putBoolean(UserPreferences.KEY_ENABLE_TTS, ttsCheck.isChecked());
			} else {
				// 没有语音包时开关保持原状（点在开关上时它已经自己切换了）
				ttsCheck.setChecked(preferences.getBoolean(UserPreferences.KEY_ENABLE_TTS, false));
				// A dialog is made once per id: each press makes a new one, which downloads anew.
				removeDialog(DIALOG_DOWNLOAD);
				showDialog(DIALOG_DOWNLOAD);
			}
			break;
		case R.id.setting_upgrade:
			MobclickAgent.onEvent(MainActivity.this, "UpgradeOnAboutUsPage");
			UmengUpdateAgent.update(this);
			// Without the auto popup, the check result goes to the registered listener.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			// 非wifi情况下也检查更新
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			// 注册更新监听器
			UmengUpdateAgent.setUpdateListener(new UpdateResultListener(this));
			break;
		case R.id.linearLayoutTriggerScene:
			// onCreateDialog builds this dialog once, so its preselected item is the mode at first
			// showing.
			showDialog(DIALOG_TRIGGER_SCENE);
			break;
		case R.id.home_btn:
			// currentPage is set here directly as well as by the pager.
			currentPage = 0;
			pager.setCurrentItem(0);
			break;
		case R.id.sensor_btn:
			intent.setClass(this, SensorListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, 0);
			break;

		// 给帮助图标添加一个状态框
		case R.id.help_icon:
			if (helpPopup.isShowing()) {
				// A second tap on the icon closes the open popup.
				helpPopup.dismiss();
			} else {
				MobclickAgent.onEvent(MainActivity.this, "HelpOnMainPage");
				helpIcon.setBackgroundResource(R.drawable.main_help_background);

				// The popup is placed below the home title bar. The status bar height from the
				// visible frame is added because showAtLocation offsets are measured from the
				// window top, not the content top.
				final View anchor = ((View) pages.get(0))
						.findViewById(R.id.main_title_bar);
				Rect mTempRect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(
						mTempRect);
				// With a 50 px status bar and a 96 px title bar, the popup's top is at 146 px.
				int statusBarHeight = mTempRect.top;
				helpPopup.showAtLocation(anchor,
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
						anchor.getHeight() + statusBarHeight);
			}
			break;
		case R.id.start_button:
			// The start button is disabled and hidden before startTask runs 100 ms later, so
			// repeated taps cannot queue a second start.
			startButton.setEnabled(false);
			startButton.setVisibility(View.INVISIBLE);

			hintText.setVisibility(View.INVISIBLE);

			MobclickAgent.onEvent(MainActivity.this, "StartByTapOnMainPage");

			// startTask runs 100 ms later on the main thread.
			handler.postDelayed(startTask, 100);
			
			overridePendingTransition(R.anim.zoom_in_mainbtn, R.anim.mainbg_up_down);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Made while the activity is constructed on the main thread, so posted tasks run on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	
	Runnable startTask = new StartTask(this);
	
	Dialog loadingDialog = null;
	
	PopupWindow helpPopup = null;
	
	// 弹出提示框
	private View popupView = null;
	
	// 系统传感器管理器
	private SensorManager sensorManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_main);
		preferences = new UserPreferences(this);
		
		// The ASR model key stores the last versionCode that showed the loading dialog. If the
		// installed version is greater, the dialog is shown once, until the model-ready broadcast,
		// and the new code is saved, so a later launch of the same version skips it.
		int version = 0;
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(
					"cn.gardario.voizard", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reads pinfo after the catch, so a failed lookup leaves pinfo null here.
		version = pinfo.versionCode;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Defaults to 0, so on a first install any versionCode above 0 shows the loading dialog.
		int kernelVersion = pref.getInt("asrmodel_key", 0);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		// Chooses the starting page; missing means home.
		int which = getIntent().getIntExtra("pager_index", 0);
		
		pager = (ViewPager) findViewById(R.id.pager);
		contentView = pager;
		coverView = findViewById(R.id.mainCover);
		pages = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		
		// Add order sets the indexes that every pages.get below relies on.
		pages.add(inflater.inflate(R.layout.activity_app_main_home, null));
		pages.add(inflater.inflate(R.layout.activity_app_main_setting, null));
		
		pager.setAdapter(new MainPagerAdapter(pages));
		
		// An out-of-range "pager_index" extra falls back to the home page.
		if (which >= 0 && which < pages.size()) {
			currentPage = which;
			pager.setCurrentItem(which);
		} else {
			currentPage = 0;
			pager.setCurrentItem(0);
		}
		
		pager.setOnPageChangeListener(new PagerChangeListener(this));
		
		// 设置仅在桌面显示（未选过触发场景时）
		if (preferences.getString(UserPreferences.KEY_TRIGGER_SCENE, null) == null) {
			preferences.putString(UserPreferences.KEY_TRIGGER_SCENE, UserPreferences.HOME_AND_ONESELF);
		}
		
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_loading_dialog, null);
		RelativeLayout dialogView = (RelativeLayout) view
				.findViewById(R.id.loading_panel);
		
		ImageView loadImage = (ImageView) view.findViewById(R.id.loading_image);
		TextView loadText = (TextView) view.findViewById(R.id.loading_text);
		
		Animation rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_interpolater);
		// The spinner starts now, before the dialog is shown.
		loadImage.startAnimation(rotateAnimation);
		loadText.setText("正在初始化数据中...");
		// Not cancelable, so it stays up until code dismisses it, for example when the model-ready
		// broadcast arrives.
		Dialog dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		loadingDialog = dialog;
		
		IntentFilter modelReadyFilter = new IntentFilter();
		modelReadyFilter.addAction(ModelReadyReceiver.ACTION_MODEL_READY);
		modelReceiver = new ModelReadyReceiver(this);
		// Paired with unregisterReceiver in onDestroy; registering anywhere other than onCreate
		// would unbalance that pair.
		registerReceiver(modelReceiver, modelReadyFilter);

		if (version > kernelVersion) {
			// Saved before the dialog shows, so it appears once per new version even if the app
			// closes before the model is ready.
			pref.edit().putInt("asrmodel_key", version).commit();
			loadingDialog.show();
		}
		
		micReceiver = new MicStateReceiver(this);
		IntentFilter micFilter = new IntentFilter();
		micFilter.addAction("android.intent.action.SHOW_MIC");
		micFilter.addAction("android.intent.action.GONE_MIC");
		// Unregistered in onDestroy, like modelReceiver.
		registerReceiver(micReceiver, micFilter);
		
		settingButton = (RelativeLayout) ((View) pages.get(0))
				.findViewById(R.id.setting_general_back_key);
		settingButton.setOnClickListener(this);
		startPanel = (RelativeLayout) ((View) pages.get(0))
				.findViewById(R.id.start_panel);
		startButton = (ImageView) ((View) pages.get(0))
				.findViewById(R.id.start_button);
		startButton.setOnClickListener(this);
		// micButton and startButton name the same view; micBackground and logoImage likewise.
		micButton = startButton;
		helpIcon = (ImageView) ((View) pages.get(0))
				.findViewById(R.id.help_icon);
		helpIcon.setOnClickListener(this);
		logoImage = (ImageView) ((View) pages.get(0))
				.findViewById(R.id.start_image);
		micBackground = logoImage;
		
		titleText = (TextView) ((View) pages.get(0))
				.findViewById(R.id.app_title);
		hintText = (TextView) ((View) pages.get(0))
				.findViewById(R.id.start_type);
		tipFlipper = (ViewFlipper) ((View) pages.get(0))
				.findViewById(R.id.tips_panel);
		tipFlipper.startFlipping();
		
		// 系统默认进入翻转
		tipFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_bottom));
		
		// 系统默认进出翻转
		tipFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_top));
		
		// Help popup
		popupView = LayoutInflater.from(this).inflate(
				R.layout.activity_main_help, null);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Popup width is the screen width minus 24 px. For example, a 720 px screen gives 696 px.
		helpPopup = new PopupWindow(popupView, dm.widthPixels - 24,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		// A background drawable is needed for setOutsideTouchable to dismiss the popup on outside
		// touches.
		helpPopup.setBackgroundDrawable(new BitmapDrawable());
		helpPopup.setOutsideTouchable(true);
		helpPopup.setOnDismissListener(new PopupDismissListener(this));
		// Focusable, so the back key closes the popup before reaching onKeyDown.
		helpPopup.setFocusable(true);
		helpPopup
				.setAnimationStyle(R.style.navigator_dialog_show_main_setting_anim_style);
		popupView.setOnClickListener(new PopupClickListener(this));
		
		floatCheck = (CheckBox) ((View) pages.get(1))
				.findViewById(R.id.setting_float_checkbox);
		// Defaults apply until a value is stored: floating view on, shake on, TTS off.
		floatCheck.setChecked(preferences.getBoolean(UserPreferences.KEY_ENABLE_FLOAT_WINDOW, true));
		floatCheck.setOnClickListener(this);

		
		shakeCheck = (CheckBox) ((View) pages.get(1))
				.findViewById(R.id.setting_shake_check);
		shakeCheck.setChecked(preferences.getBoolean(UserPreferences.KEY_ENABLE_SHAKE, true));
		shakeCheck.setOnClickListener(this);
		
		ttsCheck = (CheckBox) ((View) pages.get(1))
				.findViewById(R.id.setting_tts_check);
		ttsCheck.setChecked(preferences.getBoolean(UserPreferences.KEY_ENABLE_TTS, false));
		ttsCheck.setOnClickListener(this);
		
		wakeupCheck = (CheckBox) ((View) pages.get(1)).findViewById(R.id.cbxWakeup);
		wakeupCheck.setChecked(preferences.getBoolean(UserPreferences.KEY_ENABLE_WAKEUP, false));
		// Attached after setChecked, so loading the stored value does not fire the listener.
		wakeupCheck.setOnCheckedChangeListener(new WakeupCheckListener(this));
		((View) pages.get(1)).findViewById(R.id.linearLayoutTriggerScene).setOnClickListener(this);
		triggerSceneText = (TextView) ((View) pages.get(1)).findViewById(R.id.tvTriggerScene);
		settingsGuide = ((View) pages.get(1)).findViewById(R.id.guid_switch_btn);
		settingsGuide.setOnClickListener(new SettingsClickListener(this));
		// Needs triggerSceneText and the settings page found above, so it runs after them.
		applyWakeupSetting();
		
		floatLayout = (LinearLayout) ((View) pages.get(1))
				.findViewById(R.id.setting_float);
		floatLayout.setOnClickListener(this);
		shakeLayout = (LinearLayout) ((View) pages.get(1))
				.findViewById(R.id.setting_shake);
		shakeLayout.setOnClickListener(this);
		ttsLayout = (LinearLayout) ((View) pages.get(1))
				.findViewById(R.id.setting_tts);
		ttsLayout.setOnClickListener(this);
		shareLayout = (LinearLayout) ((View) pages.get(1))
				.findViewById(R.id.setting_share);
		shareLayout.setOnClickListener(this);
		
		feedbackLayout = (LinearLayout) ((View) pages.get(1))
				.findViewById(R.id.setting_feedback);
		feedbackLayout.setOnClickListener(this);
		helpLayout = (LinearLayout) ((View) pages.get(1))
				.findViewById(R.id.setting_help);
		helpLayout.setOnClickListener(this);
		aboutLayout = (LinearLayout) ((View) pages.get(1))
				.findViewById(R.id.setting_info);
		aboutLayout.setOnClickListener(this);
		upgradeLayout = (LinearLayout) ((View) pages.get(1))
				.findViewById(R.id.setting_upgrade);
		upgradeLayout.setOnClickListener(this);
		
		homeTab = (Button) ((View) pages.get(1)).findViewById(R.id.home_btn);
		homeTab.setOnClickListener(this);
		sensorTab = (Button) ((View) pages.get(1))
				.findViewById(R.id.sensor_btn);
		sensorTab.setOnClickListener(this);
		
		blinkImage = (ImageView) ((View) pages.get(1))
				.findViewById(R.id.new_update_prompt);
		// Fades from fully opaque to transparent over 1 s, then reverses, and repeats forever,
		// giving a 2 s blink cycle.
		blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
		blinkAnimation.setDuration(1000);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		updateBadge = blinkImage;
		blinkImage.startAnimation(blinkAnimation);
		
		// Set only after every view is built.
		instance = this;
		// 自动更新
		UmengUpdateAgent.update(MainActivity.this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 非wifi情况下也检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 注册更新监听器
		UmengUpdateAgent.setUpdateListener(new UpdateResultListener(this));
		// Started on every creation; applyWakeupSetting also starts it.
		startService(new Intent(this, WindowService.class));
		
		coverAnimation = AnimationUtils.loadAnimation(this, R.anim.start_splash2);
		coverAnimation.setFillAfter(true);
		coverAnimation.setAnimationListener(new MainAnimationListener(this));
		// The cover animation's listener is attached above, before the start is posted 1 s later.
		handler.postDelayed(new AnimationStarter(this), 1000);
	}
	
	/**
	 * These dialog ids are passed to showDialog, and onCreateDialog builds each dialog only once
	 * per id, so its listeners are attached the first time it is shown.
	 */
	private static final int DIALOG_DOWNLOAD = 1001;
	private static final int DIALOG_PROMPT = 1002;
	private static final int DIALOG_TIP = 1007;
	static final int DIALOG_CPU_NOT_SUPPORT = 1003;
	static final int DIALOG_MIC_OCCUPATION = 1004;
	static final int DIALOG_TRIGGER_SCENE = 1005;
	static final int DIALOG_POWER_CONSUMPTION = 1006;
	
	CustomDialog promptDialog;
	
	DownloadDialog downloadDialog;
	
	private CustomDialog tipDialog;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_DOWNLOAD:
			// DownloadDialogListener reads this field, so it must be set before the dialog starts.
			downloadDialog = new DownloadDialog(this);
			downloadDialog.setTitle(R.string.dialog_title);
			downloadDialog.init();
			downloadDialog.prepare();
			downloadDialog
					.setListener(new DownloadDialogListener(this));
			downloadDialog.refresh();
			dialog = downloadDialog;
			break;
		case DIALOG_PROMPT:
			promptDialog = new CustomDialog(this);
			promptDialog.setTitle(R.string.dialog_prompt_title);
			promptDialog
					.setCallback(new MainDialogCallback(this, id));
			dialog = promptDialog;
			break;
		case DIALOG_TIP:
			tipDialog = new CustomDialog(this);
			tipDialog.setTitle(R.string.prompt);
			tipDialog.setContentText(R.string.no_gyrosope_sensor_support);
			tipDialog.setCallback(new MainDialogCallback(this, id));
			dialog = tipDialog;
			break;
		case DIALOG_CPU_NOT_SUPPORT:
			dialog = createPromptDialog(id, R.string.cpu_not_support, R.string.never_show);
			break;
		case DIALOG_MIC_OCCUPATION:
			dialog = createPromptDialog(id, R.string.wakeup_mic_occupation, 0);
			break;
		case DIALOG_POWER_CONSUMPTION:
			dialog = createPromptDialog(id, R.string.wakeup_power_consumption, 0);
			break;
		case DIALOG_TRIGGER_SCENE:
			// Item 1 is "anywhere" and item 0 the home scene; this must match the order in
			// R.array.trigger_scene.
			int checked = UserPreferences.ANYWHERE.equals(getWakeupMode()) ? 1 : 0;
			dialog = new AlertDialog.Builder(this).setTitle(R.string.set_trigger_scene)
					.setSingleChoiceItems(R.array.trigger_scene, checked, new ModeDialogListener(this))
					.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}
	
	private Dialog createPromptDialog(int id, int content, int negative) {
		CustomDialog prompt = new CustomDialog(this);
		prompt.setTitle(R.string.prompt);
		prompt.setContentText(content);
		prompt.setPositiveText(R.string.got_it);
		// 0 means no negative button; it is hidden rather than removed.
		if (negative != 0) {
			prompt.setNegativeText(negative);
		} else {
			prompt.getButton(CustomDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
		}
		prompt.setCallback(new MainDialogCallback(this, id));
		return prompt;
	}
	
	/**
	 * 受支持的 CPU：ARMv7 及以上（离线识别所需）。
	 */
	boolean isCpuSupported(String cpuAbi) {
		// Matches "armeabi-v7a" and "arm64-v8a". Plain "armeabi", x86 and null are not supported.
		return cpuAbi != null && (cpuAbi.startsWith("armeabi-v7") || cpuAbi.startsWith("arm64"));
	}
	
	String getWakeupMode() {
		// ANYWHERE when no scene is stored.
		return preferences.getString(UserPreferences.KEY_TRIGGER_SCENE, UserPreferences.ANYWHERE);
	}
	
	void setWakeupMode(String mode) {
		// Stored before applyWakeupSetting reads it back.
		preferences.putString(UserPreferences.KEY_TRIGGER_SCENE, mode);
		applyWakeupSetting();
	}
	
	/**
	 * 唤醒开关和触发场景写入设置后，WindowService 按设置变化启停唤醒；这里刷新设置页并确保服务在运行。
	 */
	void applyWakeupSetting() {
		boolean enabled = preferences.getBoolean(UserPreferences.KEY_ENABLE_WAKEUP, false);
		triggerSceneText.setText(UserPreferences.ANYWHERE.equals(getWakeupMode())
				? R.string.triger_scene_anywhere : R.string.triger_scene_home);
		((View) pages.get(1)).findViewById(R.id.linearLayoutTriggerScene).setEnabled(enabled);
		startService(new Intent(this, WindowService.class));
	}
	
	void onSettingsOpened() {
		settingsGuide.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		// Both receivers are registered in onCreate, so each is unregistered exactly once here.
		unregisterReceiver(modelReceiver);
		unregisterReceiver(micReceiver);
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on the settings page returns home; on home it finishes the activity. Either way
			// the key is consumed.
			if (currentPage == 1) {
				pager.setCurrentItem(0);
			} else {
				finish();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu toggles between the two pages and keeps currentPage in step, then still passes
			// the event to the superclass.
			if (currentPage == 0) {
				currentPage = 1;
				pager.setCurrentItem(1);
			} else if (currentPage == 1) {
				currentPage = 0;
				pager.setCurrentItem(0);
			}
		}
		
		// Reached by every key except back, menu included.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// 调用 MobclickAgent.onResume 接口
		MobclickAgent.onResume(this);	
	}
	
}
