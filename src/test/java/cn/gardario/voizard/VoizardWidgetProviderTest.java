package cn.gardario.voizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.gardario.voizard.service.WindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoizardWidgetProviderTest {

	private Application app = RuntimeEnvironment.getApplication();

	/**
	 * Drains the started-service queue until an intent targets the given class. Intents for other
	 * services are used up on the way, so call this once per expected start. Returns null once the
	 * queue runs dry.
	 */
	private Intent nextStartedService(Class<?> service) {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	private static String text(View widget) {
		return ((TextView) widget.findViewById(R.id.widget_tv)).getText().toString();
	}

	@Test
	public void updateShowsHintAndTapStartsTalkFromWidget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// As on a device, an update replaces the widget's views with the ones sent.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		int id = widgets.createWidget(VoizardWidgetProvider.class, R.layout.appwidet_lay);
		// Creating the widget starts TimeWidgetService. Its hint reaches the views only after that
		// service handles a start command.
		Intent hints = nextStartedService(TimeWidgetService.class);
		assertNotNull(hints);
		Robolectric.buildService(TimeWidgetService.class, hints).create().startCommand(0, 1);
		assertEquals("点击话筒开始说话", text(widgets.getViewFor(id)));

		// The tap goes through a pending intent, so the main looper has to run before the
		// WindowService start shows up in the queue.
		widgets.getViewFor(id).findViewById(R.id.widget_lay).performClick();
		ShadowLooper.idleMainLooper();
		Intent talk = nextStartedService(WindowService.class);
		assertNotNull(talk);
		assertEquals(WindowService.ACTION_START_TALK, talk.getAction());
		assertEquals(WindowService.FROM_WIDGET, talk.getStringExtra(WindowService.EXTRA_START_TALK_FROM));
		// The widget keeps its hint and stays tappable after the click.
		assertEquals("点击话筒开始说话", text(widgets.getViewFor(id)));
		widgets.getViewFor(id).findViewById(R.id.widget_lay).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(nextStartedService(WindowService.class));
	}

	@Test
	public void hintRotatesEveryThreeSeconds() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(VoizardWidgetProvider.class, R.layout.appwidet_lay);
		ServiceController<TimeWidgetService> service = Robolectric.buildService(TimeWidgetService.class,
				nextStartedService(TimeWidgetService.class)).create().startCommand(0, 1);
		String first = text(widgets.getViewFor(id));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// triggerAtTime is wall-clock millis. The 500 ms tolerance absorbs the time between
		// scheduling and this read, so 2500 to 3500 passes.
		assertEquals(3000, alarm.triggerAtTime - System.currentTimeMillis(), 500);

		// The alarm's intent starts the service again: the next hint.
		service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
		assertNotEquals(first, text(widgets.getViewFor(id)));

		// A sticky restart hands no intent; the rotation goes on.
		service.get().onStartCommand(null, 0, 3);
		assertNotNull(alarms.getNextScheduledAlarm());
	}
}
