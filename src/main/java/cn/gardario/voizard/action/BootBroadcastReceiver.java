package cn.gardario.voizard.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.gardario.voizard.LocalService;
import cn.gardario.voizard.app.AppInfo;
import cn.gardario.voizard.data.Repository;
import cn.gardario.voizard.scan.AppScanner;
import cn.gardario.voizard.stat.Statistics;

public class BootBroadcastReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when the service is not running; each branch below handles that case differently.
        LocalService service = LocalService.getInstance();
        String action = intent.getAction();
        if ("cn.gardario.voizard.STOP".equals(action)) {
            // 收到关闭服务的广播，杀掉
            Intent service1 = new Intent(context, LocalService.class);
            // stopRequested is set after stopService, yet onDestroy restarts the service
            // regardless.
            context.stopService(service1);

            if (service != null) {
                service.toString();
                Statistics.logEvent();
                service.stopRequested = true;
            } else {
                Statistics.logEvent();
            }

        }else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // If the service is missing it is started and this key event is dropped.
            if (service == null) {
                // 服务并未启动，可能是被kill了
                Intent service1 = new Intent(context, LocalService.class);
                context.startService(service1);
                return;
            }
            KeyEvent event = (KeyEvent) intent
                    .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Second lookup, in case the service went away after the first check.
            LocalService localteService = LocalService.getInstance();
            if (localteService == null) {
                Statistics.logServiceNotRunning();
                return;
            }

            int code = event.getKeyCode();
            int action1 = event.getAction();
        } else if ("cn.gardario.voizard.START".equals(action)) {
            Intent service1 = new Intent(context, LocalService.class);
            context.startService(service1);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // Skipped unless both a current app and a running service exist.
            AppInfo info = AppInfo.current;
            if (info == null || service == null) {
                return;
            }
            // update repository
            Repository.getInstance().update(info);
            // rescan apps
            new AppScanner().scan(context);

        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // 解锁
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                if (service != null)
                    service.refreshKeyInput();
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Statistics.logServiceNotRunning();
            Intent service1 = new Intent(context, LocalService.class);
            context.startService(service1);
        }
    }

}
