/*
 * Launch dispatcher with no layout of its own. It registers with the WeChat API and turns on
 * MobclickAgent error reporting, then compares the installed versionCode with the one saved under
 * "version_key" in the default shared preferences. A higher installed code, including the first
 * run when the stored default is 0, is saved and routes to GuideActivity; otherwise the app goes
 * to MainActivity. In both cases this screen finishes at once.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class MainGuideActivity extends Activity {

	private Intent intent;

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册到微信
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		MobclickAgent.onError(this);

		intent = new Intent();

		// 获取当前应用版本号
		PackageInfo packageInfo = null;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(
					"cn.gardario.voizard", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int versionCode = packageInfo.versionCode;

		// 获取上一次的版本号
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Defaults to 0 when nothing has been stored yet, so any positive versionCode counts as
		// new.
		int local_version = sp.getInt("version_key", 0);

		// For example, with 5 stored and 6 installed the guide is shown and 6 is saved; on the
		// next launch 6 > 6 is false, so MainActivity opens.
		if (versionCode > local_version) {
			// 若当前版本比上一次高，则认为程序升级，跳转到引导页
			sp.edit().putInt("version_key", versionCode).commit();
			intent.setClass(this, GuideActivity.class);
			this.startActivity(intent);
			this.finish();

		} else {

			// 若当前版本并未有升级，则跳转到主页面
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			this.finish();
		}

	}
}
