package cn.gardario.voizard.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.oem.DeviceUtils;
import cn.gardario.voizard.plugin2.PluginConstants;

/**
 * Quick translation panel: input and result boxes, record, translate, play, paste, copy, language
 * swap, close, and a settings list in a sliding menu. What the buttons ask for goes out as events
 * through pluginListener.
 */
public class TranslationFloatView extends FrameLayout {

	public static final String TAG_PLAY = PluginConstants.TRANSLATION_TYPE_PLAY_TTS;
	public static final String TAG_PAUSE = PluginConstants.TRANSLATION_TYPE_PAUSE_TTS;
	public static final String TAG_RESUME = PluginConstants.TRANSLATION_TYPE_RESUME_TTS;

	public static final int MODE_ZH_TO_EN = 0;
	public static final int MODE_EN_TO_ZH = 1;

	PluginListener pluginListener = null;

	EditText inputText;
	EditText outputText;
	Context appContext;
	View settingsButton;
	SlidingMenu slidingMenu;
	LayoutInflater inflater;
	String[] settingItems;
	int selectedSetting = 0;
	BaseAdapter settingAdapter;
	Handler handler = new TranslationFloatViewHandler(this);

	private ImageButton playButton;
	private Button changeButton;
	private View recordButton;
	private int languageMode = MODE_ZH_TO_EN;

	public interface PluginListener {
		public void onEvent(String type);

		public void onEvent(String type, String value);
	}

	public TranslationFloatView(Context context) {
		super(context);
		// Kept instead of the given context, so this field holds no activity.
		appContext = context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Tablets and phones use different layouts. Both must contain every id looked up in
		// bindViews.
		boolean isPad = DeviceUtils.isPad(context);
		if (isPad) {
			inflater.inflate(R.layout.plugin_translation_interface, this, true);
		} else {
			inflater.inflate(R.layout.plugin_translation_interface_phone, this, true);
		}
		bindViews(isPad);
	}

	private void bindViews(boolean isPad) {
		View.OnClickListener clickListener = new TranslationFloatViewClickListener(this);
		inputText = (EditText) findViewById(R.id.inputbox);
		inputText.setOnTouchListener(new TranslationTextTouchListener(this));
		outputText = (EditText) findViewById(R.id.outputbox);
		outputText.setOnTouchListener(new TranslationResultTouchListener(this));
		playButton = (ImageButton) findViewById(R.id.playImButton);
		// The play button's tag holds the action its next tap asks for; see setPlayBtnCondition.
		playButton.setTag(TAG_PLAY);
		changeButton = (Button) findViewById(R.id.changeImbutton);
		recordButton = findViewById(R.id.recImButton);
		settingsButton = findViewById(R.id.translationSettings);
		settingsButton.setTag(R.drawable.btn_plugin_translation_settings);
		slidingMenu = (SlidingMenu) findViewById(R.id.plugin_translation_slidingmenu);
		int[] buttons = { R.id.playImButton, R.id.transImbutton, R.id.recImButton, R.id.pasteImButton,
				R.id.copyImButton, R.id.changeImbutton, R.id.translationClose, R.id.translationSettings };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(clickListener);
		}
		// Called only after changeButton is found, since setLanguageMode writes to it.
		setLanguageMode(MODE_ZH_TO_EN);

		settingItems = getResources().getStringArray(R.array.translation_setting_items);
		settingAdapter = new TranslationSettingAdapter(this, isPad);
		ListView settingList = (ListView) findViewById(R.id.listViewPluginTranslationSetting);
		settingList.setAdapter(settingAdapter);
		settingList.setOnItemClickListener(new SettingItemClickListener(this));

		// A tap beside the panel lands on this view itself.
		setOnClickListener(new TranslationOutsideClickListener(this));
	}

	public void setPluginListener(PluginListener listener) {
		pluginListener = listener;
	}

	/**
	 * flag is the language button's tag: "chinese" turns to English→Chinese, "english" to
	 * Chinese→English.
	 */
	int getLanguageMode(String flag) {
		// Any other tag, null included, gives Chinese→English.
		return "chinese".equals(flag) ? MODE_EN_TO_ZH : MODE_ZH_TO_EN;
	}

	public int getLanguageMode() {
		return languageMode;
	}

	/**
	 * The button's tag names the language the next tap turns to.
	 */
	void setLanguageMode(int mode) {
		languageMode = mode;
		if (mode == MODE_ZH_TO_EN) {
			changeButton.setText(R.string.translation_zh_to_en);
			changeButton.setTag("chinese");
		} else {
			changeButton.setText(R.string.translation_en_to_zh);
			changeButton.setTag("english");
		}
	}

	public void setInputText(String text) {
		inputText.setText(text);
	}

	public void setResultText(String text) {
		outputText.setText(text);
	}

	final void play(String text) {
		setPlayBtnCondition(TAG_PLAY);
		// pluginListener must be set before play, pausePlay or resumePlay, or these throw
		// NullPointerException.
		pluginListener.onEvent(TAG_PLAY, text);
	}

	final void pausePlay() {
		setPlayBtnCondition(TAG_PAUSE);
		pluginListener.onEvent(TAG_PAUSE);
	}

	final void resumePlay() {
		setPlayBtnCondition(TAG_RESUME);
		pluginListener.onEvent(TAG_RESUME);
	}

	/**
	 * condition is what playback just did: while it plays the button pauses, while paused it
	 * resumes, and otherwise (ended) it plays again.
	 */
	public void setPlayBtnCondition(String condition) {
		// Play and resume both leave playback running, so both show the pause icon.
		if (TAG_PLAY.equals(condition) || TAG_RESUME.equals(condition)) {
			playButton.setTag(TAG_PAUSE);
			playButton.setImageResource(R.drawable.btn_plugin_translation_pause);
		} else if (TAG_PAUSE.equals(condition)) {
			playButton.setTag(TAG_RESUME);
			playButton.setImageResource(R.drawable.btn_plugin_translation_play);
		} else {
			playButton.setTag(TAG_PLAY);
			playButton.setImageResource(R.drawable.btn_plugin_translation_play);
		}
	}

	/**
	 * While the voice input runs the record button blinks, one step each tick.
	 */
	public void startRecording() {
		// Removing first keeps a single tick chain when startRecording is called twice.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	public void stopRecording() {
		handler.removeMessages(1);
		// Back to full opacity, so the button never stays dimmed after recording.
		recordButton.setAlpha(1f);
	}

	final void onRefreshTick() {
		// Alternates between 1 and 0.4 each tick, so the button blinks.
		recordButton.setAlpha(recordButton.getAlpha() < 1f ? 1f : 0.4f);
	}
}
