/*
 * Shows a small untitled screen for one pending ActivityItem, which is handed over through a
 * static field, and displays the caller's title. start() stores the item and launches the screen,
 * openActivityItem runs the stored item with whatever context it is given, and finish() clears the
 * item, so the item can only be run while this screen is alive. Each creation resets countdown to
 * 3 and posts closeRunnable, which is built with this activity.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.action.item.ActivityItem;

public class DelayOpenActivity extends Activity {
	
	/**
	 * Static so that the static start() and openActivityItem() can reach it without an instance; a
	 * second start() before the first screen finishes replaces the pending item.
	 */
	static ActivityItem activityItem;
	public String title = "我要";
	TextView contentText;
	private TextView titleText;
	private Button closeButton;
	
	Handler handler = new Handler();
	RadioButton[] radioButtons = new RadioButton[5];
	
	/**
	 * 缺省关闭定时
	 */
	int countdown = 3;// 定时关闭倒数
	
	Runnable closeRunnable = new DelayCloseTask(this);

	// 执行待打开的项
	static void openActivityItem(Context context) {
		if (activityItem != null) {
			activityItem.execute(context);
		}
	}
	
	/**
	 * Always returns true; the title travels in the Intent extra "title" while the item goes
	 * through the static field, so the field is set before startActivity launches the screen.
	 */
	public static boolean start(Context context, ActivityItem activityItem, String title) {
		Intent intent = new Intent();
		intent.setClass(context, DelayOpenActivity.class);
		intent.putExtra("title", title);
		DelayOpenActivity.activityItem = activityItem;
		context.startActivity(intent);
		return true;
	}

	@Override
	public void finish() {
		// Cleared before super.finish(), so any later openActivityItem call finds null and does
		// nothing.
		activityItem = null;

		super.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delayopen);
		
		radioButtons[0] = (RadioButton)findViewById(R.id.radio_0);
		radioButtons[1] = (RadioButton)findViewById(R.id.radio_1);
		radioButtons[2] = (RadioButton)findViewById(R.id.radio_2);
		radioButtons[3] = (RadioButton)findViewById(R.id.radio_3);
		radioButtons[4] = (RadioButton)findViewById(R.id.radio_4);
		titleText=(TextView)findViewById(R.id.delay_open_title);
		contentText =(TextView)findViewById(R.id.delay_open_content);
		closeButton=(Button)findViewById(R.id.close_btn);
		closeButton.setOnClickListener(new DelayOpenClickListener(this));
		// title still holds its initial value here; the title from the Intent replaces it below
		// but is only shown in titleText.
		setTitle(title);
		
		Intent intent= getIntent();
		title=intent.getStringExtra("title");
		titleText.setText(title);
		// All five radio buttons start out checked.
		for(int i=0; i<radioButtons.length; i++){
			radioButtons[i].setChecked(true);
		}
		countdown = 3;
		// countdown has just been reset to 3, so every new screen starts from the same value;
		// closeRunnable first runs 10 ms after creation.
		handler.postDelayed(closeRunnable, 10);
	
}
}
