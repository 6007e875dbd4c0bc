/*
 * Static user-guide screen that inflates the guide layout and hides the simulate and shake
 * sections. It shows the call and SMS sections only on devices with telephony, and lets a toggle
 * fold the setting-command text out. The back button closes the screen, and the listeners set in
 * onCreate are removed again in onDestroy.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import cn.gardario.voizard.R;
import cn.gardario.voizard.startup.ShakeMonitor;
import cn.gardario.voizard.startup.SimulateMonitor;
import cn.gardario.voizard.oem.DeviceUtils;

public class UserGuideActivity extends Activity implements View.OnClickListener {

	private Button backButton;

	/**
	 * Package-private, like settingCommandText, so that GuideFoldListener can show the text and
	 * scroll to it.
	 */
	ScrollView scrollContainer;

	private View simulateLayout;
	private View shakeLayout;

	private View callLayout;
	private View smsLayout;

	private ToggleButton commandFoldToggle;
	private View settingLayout;
	View settingCommandText;

	private SimulateMonitor simulateMonitor;
	private ShakeMonitor shakeMonitor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		initViews();

		simulateMonitor = new SimulateMonitor(this, null);
		shakeMonitor = new ShakeMonitor(this, null);
		// Both sections are hidden on every device, whatever the telephony check below finds.
		simulateLayout.setVisibility(View.GONE);

		shakeLayout.setVisibility(View.GONE);
		if (DeviceUtils.hasTelephony(this)) {
			callLayout.setVisibility(View.VISIBLE);
			smsLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE frees the sections' space, so devices without telephony see no gap.
			callLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.GONE);
		}

		backButton.setOnClickListener(this);
		commandFoldToggle.setOnCheckedChangeListener(new GuideFoldListener(this));
	}

	private void initViews() {
		backButton = (Button) this.findViewById(R.id.btnBack);
		scrollContainer = (ScrollView) this.findViewById(R.id.scrollViewContainer);
		simulateLayout = this.findViewById(R.id.linearLayoutSimulate);
		shakeLayout = this.findViewById(R.id.linearLayoutShake);
		callLayout = this.findViewById(R.id.linearLayoutCall);
		smsLayout = this.findViewById(R.id.linearLayoutSMS);
		commandFoldToggle = (ToggleButton) this.findViewById(R.id.imageBtnSettingCommandFold);
		settingLayout = this.findViewById(R.id.linearLayoutSetting);
		settingCommandText = this.findViewById(R.id.textViewSettingCommand);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is given this listener, so any click that arrives here closes the
		// guide.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the listeners stops these views from holding references to this activity and
		// its GuideFoldListener.
		backButton.setOnClickListener(null);
		commandFoldToggle.setOnCheckedChangeListener(null);
	}
}
