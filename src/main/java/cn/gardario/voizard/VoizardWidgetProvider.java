/*
 * Runs the widget. An update starts TimeWidgetService, which pushes prompt text through
 * buildViews. A tap broadcasts CLICK_ACTION back here, which starts WindowService with a
 * start-talk action and then redraws every widget instance.
 */
package cn.gardario.voizard;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.gardario.voizard.service.WindowService;

public class VoizardWidgetProvider extends AppWidgetProvider
{	
	public static final String TAG = "VoizardWidgetProvider";
	private static final String CLICK_ACTION = "cn.gardario.voizard.action.widget.click";
	/**
	 * Built lazily in onReceive with no text set.
	 */
	RemoteViews views;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        context.startService(new Intent(context, TimeWidgetService.class));        
    }
	
	public static RemoteViews buildViews(Context context, String phrase)
	{			
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidet_lay);
		// A null or empty phrase leaves the layout's own text in place.
		if(phrase != null && phrase.length() > 0){
			views.setTextViewText(R.id.widget_tv, phrase);
		}
		// Request code 0 with the same action yields the same PendingIntent on every build.
		views.setOnClickPendingIntent(R.id.widget_lay, PendingIntent.getBroadcast(context, 0, new Intent(CLICK_ACTION), 0));				
        return views;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{		
		// The base class routes standard widget broadcasts, such as updates, to onUpdate.
		super.onReceive(context, intent);
		
		if (views == null) {
			// Built with the click intent, so the update below keeps the widget tappable.
			views = buildViews(context, null);
		} 
		
		if (intent.getAction().equals(CLICK_ACTION)) {
			Intent newIntent = new Intent(context, WindowService.class);
			newIntent.setAction("cn.gardario.voizard.ACTION.START_TALK");
			newIntent.putExtra("START_TALK_FROM", "START_FROM_WIDGET");
			context.startService(newIntent);
		}
		
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, VoizardWidgetProvider.class));
        manager.updateAppWidget(appWidgetIds, views);
	}
		
}
