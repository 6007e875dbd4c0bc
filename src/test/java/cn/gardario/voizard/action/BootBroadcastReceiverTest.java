package cn.gardario.voizard.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import cn.gardario.voizard.database.AppDatabaseHelper;
import cn.gardario.voizard.service.WindowService;
import cn.gardario.voizard.session.SessionTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootStartsTheWindowService() {
		// Drops starts queued earlier, so the next started service is the one from this broadcast.
		shadowOf(app).clearStartedServices();
		new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		assertEquals(WindowService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void anAddedPackageIsScannedIntoTheAppTable() {
		Robolectric.buildService(WindowService.class).create();
		// The package is installed before the broadcast because the receiver finds it by the name
		// in the intent's package: URI.
		SessionTestSupport.installApp(app, "微信", "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

		new BootBroadcastReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tencent.mm")));

		assertTrue(AppDatabaseHelper.getInstance(app).getAppNames().contains("微信"));
	}
}
