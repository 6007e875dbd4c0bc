/*
 * Lets the user choose among several matches, either apps or contacts, for a spoken command.
 * start() stores the ResultList in a static field and passes the title in the Intent. onCreate
 * announces the count with a toast and, when the offline TTS model file exists and TTS is enabled
 * in preferences, also speaks it. It then fills a ResultAdapter from resultList.items. Taps go to
 * ResultItemClickListener, openFirstItem runs item 0 against the WindowService instance, and the
 * screen finishes whenever it is paused.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.gardario.tts.ITTSControl;
import cn.gardario.tts.OfflineTTS;
import cn.gardario.tts.TTSPlayerListener;
import cn.gardario.voizard.R;
import cn.gardario.voizard.action.item.ActivityItem;
import cn.gardario.voizard.action.item.AppItem;
import cn.gardario.voizard.action.item.ResultList;
import cn.gardario.voizard.plugin2.UserPreferences;
import cn.gardario.voizard.service.WindowService;
import cn.gardario.voizard.view.ResultAdapter;
import cn.gardario.voizard.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;

public class SelectActivity extends Activity implements TTSPlayerListener {

	/**
	 * Shared with the static methods; each start() replaces it, and it stays set after the screen
	 * finishes.
	 */
	static ResultList resultList;
	private ResultAdapter adapter;
	private ListView listView;
	/**
	 * 标题所在的视图
	 */
	private TextView titleText;

	/**
	 * 关闭按钮
	 */
	private Button backButton;
	ITTSControl ttsControl;
	File modelFile;

	int defaultCount = 3;
	Handler handler = new Handler();

	UserPreferences config = UserPreferences.getInstance();

	// 执行结果列表中的第一项
	static void openFirstItem() {
		// Runs only for a non-empty list; the item executes with the WindowService instance as its
		// context, not with this activity.
		if (resultList != null && resultList.getCount() > 0) {
			resultList.getItem(0).execute(WindowService.getInstance());
		}
	}

	/**
	 * 启动选项列表窗口的通用方法
	 */
	public static boolean start(Context context, ResultList resultList,
			String title) {
		Intent intent = new Intent();
		intent.setClass(context, SelectActivity.class);
		intent.putExtra("title", title);// 标题
		SelectActivity.resultList = resultList;
		context.startActivity(intent);

		return true;
	}
	
	private void initList() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");

		// The title is shown even when resultList is null; the list then stays without an adapter.
		titleText.setText(title);

		if (resultList != null) {
			adapter = new ResultAdapter();

			// The cast expects items to hold ActivityItem elements; the adapter keeps the list's
			// order.
			for (ActivityItem item : (ArrayList<ActivityItem>) resultList.items) {
				adapter.addItem(item);
			}

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			resultList.getCount();
		}
	}
	
	/**
	 * As a field initializer this runs at construction, so the listener already exists when
	 * initList attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ResultItemClickListener(
			this);;

	Runnable openFirstItemRunnable = new OpenFirstItemTask(this);

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBuffer() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_layout);
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		config.init(SelectActivity.this);

		// Spoken feedback needs both this file under the data directory's model/ folder and
		// KEY_ENABLE_TTS set to true (default false).
		modelFile = new File(UserPreferences.dataDir + "model/", "dmf32e.dat");
		if (modelFile.exists() && config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
			ttsControl = OfflineTTS.getInstance();
			String spokenCount = "";
			if (resultList != null && resultList.getCount() >= 0) {
				// For example, a count of 2 is replaced by the spoken word 两, while 3 stays "3";
				// the toast below always shows digits.
				spokenCount = "" + (resultList.getCount());
				if (spokenCount.equals("2")) {
					spokenCount = "两";
				}
				if (resultList != null && resultList.getCount() >= 0) {
					// The type of the first item picks the wording: an AppItem means similar apps,
					// anything else means similar contacts.
					if (resultList.getItem(0) instanceof AppItem) {
						ttsControl.play("为您找到" + spokenCount + "个相似应用,请选择");
					} else {
						ttsControl.play("为您找到" + spokenCount + "个相似联系人,请选择");
					}
				}
			}
		}

		if (resultList != null && resultList.getCount() >= 0) {
			if (resultList.getItem(0) instanceof AppItem) {
				ToastHelper.show(SelectActivity.this, "为您找到" + resultList.getCount()
						+ "个相似应用,请选择");
			} else {
				ToastHelper.show(SelectActivity.this, "为您找到" + resultList.getCount()
						+ "个相似联系人,请选择");
			}
		}

		listView = (ListView) findViewById(R.id.result_list);

		titleText = (TextView) findViewById(R.id.delay_open_title);
		backButton = (Button) findViewById(R.id.close_btn);
		backButton.setOnClickListener(new SelectCloseListener(this));

		// initList writes to titleText and listView, so it must run after the findViewById calls
		// above.
		initList();
	}

	@Override
	protected void onPause() {
		// Same two conditions under which onCreate obtained ttsControl.
		if (modelFile.exists() && config.getBoolean(UserPreferences.KEY_ENABLE_TTS, false)) {
			ttsControl.stop();
		}
		// Finishing on pause makes this a one-shot chooser: leaving it for any reason closes it.
		finish();
		super.onPause();
	}

	@Override
	public void onPlayBegin() {
	}

	@Override
	public void onPlayEnd() {

	}

}
