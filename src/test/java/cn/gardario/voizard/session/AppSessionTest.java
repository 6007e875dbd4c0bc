package cn.gardario.voizard.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.gardario.voizard.database.AppDatabaseHelper;
import cn.gardario.voizard.match.LevenshteinDistance;
import cn.gardario.voizard.scan.AppScanner;
import cn.gardario.voizard.view.PickAppView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {
	private SessionTestSupport app;

	@Before
	public void setUp() {
		app = new SessionTestSupport();
		SessionTestSupport.installApp(app.app, "计算器", "com.android.calculator2", "com.android.calculator2.Calculator");
		SessionTestSupport.installApp(app.app, "日历", "com.android.calendar", "com.android.calendar.AllInOneActivity");
		SessionTestSupport.installApp(app.app, "高德地图", "com.autonavi.minimap", "com.autonavi.map.activity.SplashActivity");
		SessionTestSupport.installApp(app.app, "百度地图", "com.baidu.BaiduMap", "com.baidu.baidumaps.WelcomeScreen");
		// Scans once after all four installs; an app installed later is only matched after another
		// scan, as the no-label test does.
		new AppScanner().scan(app.app);
	}

	@After
	public void tearDown() {
		AppDatabaseHelper.release();
	}

	private void command(String code, String name) {
		app.plugin.handleResult("{\"service\":\"cn.gardario.appmgr\",\"code\":\"" + code + "\",\"rc\":0,"
				+ "\"text\":\"" + name + "\",\"semantic\":{\"intent\":{\"name\":\"" + name + "\"}}}");
		// Advances no time, only runs what handleResult posted, so the session has acted before
		// the asserts read its output.
		app.idle(0);
	}

	@Test
	public void opensTheNamedApp() throws Exception {
		app.say("打开计算器");

		Intent intent = app.startedActivity(Intent.ACTION_MAIN);
		assertEquals("com.android.calculator2.Calculator", intent.getComponent().getClassName());
		assertTrue(app.shownText().contains("计算器"));
	}

	@Test
	public void uninstallsByPackage() throws Exception {
		command("APP_UNINSTALL", "日历");

		Intent intent = app.startedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:com.android.calendar", intent.getDataString());
	}

	@Test
	public void severalMatchesArePicked() throws Exception {
		// The name fits both map labels, so a pick list is shown and nothing starts until a row is
		// tapped.
		command("APP_LAUNCH", "地图");

		assertTrue(app.plugin.getView() instanceof PickAppView);
		assertEquals("找到2个应用，请选择", app.shownText());
		assertNull(app.startedActivity());
		app.pick(1);
		assertEquals("com.baidu.BaiduMap", app.startedActivity().getComponent().getPackageName());
	}

	@Test
	public void fuzzyNameFindsTheApp() throws Exception {
		// One character differs from the installed label, and the app is still launched.
		command("APP_LAUNCH", "计算机");

		assertEquals("com.android.calculator2", app.startedActivity().getComponent().getPackageName());
	}

	@Test
	public void unknownAppIsReported() throws Exception {
		command("APP_LAUNCH", "微信");

		assertNull(app.startedActivity());
		assertTrue(app.shownText().contains("微信"));
	}

	@Test
	public void anAppWithoutALabelMatchesNoName() throws Exception {
		SessionTestSupport.installApp(app.app, "", "com.example.nolabel", "com.example.nolabel.Main");
		new AppScanner().scan(app.app);
		command("APP_LAUNCH", "微信");

		assertNull(app.startedActivity());
		assertTrue(app.shownText().contains("微信"));
		// Pins the score of an empty label against this name at 100, next to the result that
		// nothing was launched.
		assertEquals(100, new LevenshteinDistance().similarityPercentMatrix("", "微信"));
	}
}
