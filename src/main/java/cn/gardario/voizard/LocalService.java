/*
 * Long-lived foreground service that hosts the floating keyboard and microphone views. onCreate
 * initializes AppConfig, records each package that can act as a home screen and builds both views.
 * It also runs app initialization and an app scan, schedules a delayed start task 100 ms later,
 * registers a contact observer and moves the service to the foreground. The running instance is
 * published in a static field for other code. onDestroy cancels the scheduled task, removes the
 * observer and starts the service again.
 */
package cn.gardario.voizard;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

import cn.gardario.voizard.app.AppInitializer;
import cn.gardario.voizard.config.AppConfig;
import cn.gardario.voizard.scan.AppScanner;
import cn.gardario.voizard.stat.Statistics;
import cn.gardario.voizard.view.MicrophoneFloatView;
import cn.gardario.voizard.view.OnKeyInputFloatView;
import cn.gardario.voizard.view.RecognitionListener;

import java.util.ArrayList;
import java.util.List;

public class LocalService extends Service {

    /**
     * Set in onCreate; it is null until the service is first created.
     */
    public static LocalService instance;

    /**
     * @return the {@link #instance}
     */
    public static LocalService getInstance() {
        return instance;
    }

    AppConfig settings = AppConfig.getInstance();

    private int startFlags = 0;

    public boolean stopRequested = false;

    /**
     * content observer for listen to contact update
     */
    static ContactObserver contentObserver;

    /**
     * key input float view
     */
    public OnKeyInputFloatView keyInputView;

    /**
     * microphone float view
     */
    public MicrophoneFloatView microphoneView;

    /**
     * recognition listener
     */
    public RecognitionListener recognitionListener = new LocalRecognitionListener(
            this);

    /**
     * launcher packages
     */
    private List homePackages = null;
    
    /**
     * check current activity is home
     */
	public final boolean isHomeTopActivity() {
		// Asks for only the single top task and checks its top activity's package against the
		// launcher list; onCreate must already have filled homePackages, otherwise the list is
		// null.
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		return homePackages.contains(taskList.get(0).topActivity.getPackageName());
	}

    /**
     * delayed task handler
     */
    Handler handler = new Handler();

    /**
     * show keyboard
     */
    public final void showKeyInput() {
        // Acts only when the visibility actually changes, resetting the view first, so repeated
        // calls do nothing.
        if (!keyInputView.isShown()) {
            keyInputView.reset();
            keyInputView.show();
        }
    }

    /**
     * hide keyboard
     */
    public final void hideKeyInput() {
        // Mirror of showKeyInput: reset and then hide, but only while the view is shown.
        if (keyInputView.isShown()) {
            keyInputView.reset();
            keyInputView.hide();
        }
    }

    /**
     * refresh key input view
     */
    public final void refreshKeyInput() {
        keyInputView.refresh();
    }
    
    /**
     * delayed start task
     */
    Runnable delayedStartRunnable = new DelayedStartTask(this);

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        Statistics.logEvent();
        super.onCreate();
        instance = this;

        settings.init(LocalService.this);

        // Every activity that answers MAIN with the HOME category counts as a launcher; these
        // packages feed isHomeTopActivity.
        List pkgs = new ArrayList();
        PackageManager pm = getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolves = pm.queryIntentActivities(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo res : resolves) {
            pkgs.add(res.activityInfo.packageName);
        }
        homePackages = pkgs;
        
        // Both views take the service as their context, and the microphone view reports to
        // recognitionListener, which was built with this service.
        keyInputView = new OnKeyInputFloatView(this);
        microphoneView = new MicrophoneFloatView(this);
        microphoneView.setRecognitionListener(recognitionListener);

        AppInitializer.init(this);

        // scan apps
        new AppScanner().scan(this);

        // delayed start task
        handler.postDelayed(delayedStartRunnable, 100);

        // Watches the contacts URI and all its descendants; the observer is held in a static field
        // and is unregistered in onDestroy.
        contentObserver = new ContactObserver(this);
        getContentResolver().registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI, true, contentObserver);
        
        // keep the service in the foreground
        Notification notification = new Notification(0, null,
                System.currentTimeMillis());
        // FLAG_NO_CLEAR stops the user from dismissing the notification, and startForeground with
        // id 42 ties it to this service.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(42, notification);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        Statistics.logEvent();
        // delayed start task
        handler.removeCallbacks(delayedStartRunnable);
        // hide key input
        hideKeyInput();
        // restart service
        Intent intent = new Intent();
        // An explicit intent for this class; starting it from onDestroy asks the system to create
        // the service again.
        intent.setClass(this, LocalService.class);
        this.startService(intent);

        // unregister content observer
        getContentResolver().unregisterContentObserver(contentObserver);
        
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Statistics.logLowMemory();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Statistics.logEvent();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Logs each start command before handing off to the base Service.
        Statistics.logStartCommand();

        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.ContextWrapper#startActivity(android.content.Intent)
     */
    @Override
    public void startActivity(Intent intent) {
        // A service has no activity task, so NEW_TASK is required to launch activities from it; a
        // launch failure is only printed, and the caller gets no signal.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
