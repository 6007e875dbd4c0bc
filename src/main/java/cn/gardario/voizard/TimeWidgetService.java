/*
 * Rotates the widget's prompt text once per start. It builds the prompt list, shows the entry at
 * phraseIndex on every widget instance, advances the index, and schedules itself again about 3 s
 * later through AlarmManager. onDestroy starts it again, so the cycle continues after the service
 * is stopped.
 */
package cn.gardario.voizard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.gardario.util.log.Logger;
import cn.gardario.voizard.oem.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 定时轮换widget提示语的服务
 */

public class TimeWidgetService extends Service
{	
	public static final String TAG = "TimeWidgetService";
	
	private static Queue<Integer> pendingIds = new LinkedList<Integer>();
	
	/**
	 * The index lives in the instance, so a recreated service starts again at the first prompt.
	 */
	private int phraseIndex = 0;
	
	public TimeWidgetService(){}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	public static void enqueueIds(int[] ids)
	{
    	for(int id : ids) pendingIds.add(id);
	}
	
    @Override
    public void onStart(Intent intent, int startId) 
    {
        super.onStart(intent, startId);
        
        Logger.debug(TAG, "onStart");
        
        ArrayList<String> phrases = new ArrayList<String>();
        
        phrases.add("点击话筒开始说话");
        
        // The phone-only prompts make the list 5 long on devices with telephony and 3 long
        // without.
        if (DeviceUtils.hasTelephony(getApplicationContext())) 
        {
        	phrases.add("点击可说\"打电话给姚明\"");
        	phrases.add("点击可说\"打开相机\"");
		}
        
        phrases.add("点击可说\"发短信给刘德华\"");
        phrases.add("点击可说\"打开蓝牙\"");
        
        String phrase = "";
         
        if(phrases != null && phrases.size() > 0 && !phrases.get(phraseIndex).toString().equals("")){
        	phrase = phrases.get(phraseIndex).toString();
        }else{
        	phrase = "点击话筒开始说话";
        }
        
        phraseIndex++;
        // With 5 prompts the index runs from 0 to 4, and the fifth start wraps it back to 0.
        if(phraseIndex == phrases.size()) phraseIndex = 0;
        
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        RemoteViews views = VoizardWidgetProvider.buildViews(this, phrase);
                
        // Every instance of the widget gets the same views, whatever triggered this start.
        int[] thisWidget = manager.getAppWidgetIds(new ComponentName(this, VoizardWidgetProvider.class));
        manager.updateAppWidget(thisWidget, views);
        
        // 3秒后再次启动本服务，轮换提示语
        long timeNow = System.currentTimeMillis();
        // Request code 0 and the same intent give back the same PendingIntent each time, so set()
        // replaces the pending alarm instead of adding one. From API 19 set() may deliver later
        // than 3 s.
        // A sticky restart hands a null intent.
        if (intent == null) intent = new Intent(this, TimeWidgetService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeNow + 3000, pendingIntent);        

    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId)
    {
    	Logger.debug(TAG, "startCommand");
    	// The base implementation calls onStart, which does the rotation work.
    	return super.onStartCommand(intent, START_STICKY, startId);
    }

    
    @Override
    public void onDestroy()
    {
    	Logger.info(TAG, "onDestroy");

    	Intent newIntent = new Intent();
        newIntent.setClass(this, TimeWidgetService.class);
    	// Starting a fresh instance here keeps the rotation running after the service is stopped.
    	startService(newIntent);
    	
    	super.onDestroy();
    }
    
}
