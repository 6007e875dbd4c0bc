package cn.gardario.voizard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.gardario.voizard.R;
import cn.gardario.voizard.knowledge.AppUtils;

/**
 * 关于：应用名、版本号和版权。
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView versionView = (TextView) findViewById(R.id.textViewVersion);
		// Fills R.string.version_format with the installed version name.
		versionView.setText(getString(R.string.version_format, AppUtils.getVersionName(this)));
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click closes the screen.
		finish();
	}
}
