/*
 * Routes system and app broadcasts to the window service. The service instance is read once at the
 * start and decides several branches. A stop action stops the service and flags the running
 * instance, while the start and boot actions start it. A media button starts it when it is not
 * running, and package installs or removals trigger an app rescan only while it runs. Stop and
 * boot also log analytics events through UmengAgent.
 */
package cn.gardario.voizard.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.gardario.voizard.plugin2.UmengAgent;
import cn.gardario.voizard.scan.AppScanner;
import cn.gardario.voizard.service.WindowService;

public class BootBroadcastReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when WindowService is not running; the branches below treat null as not running.
        WindowService service = WindowService.getInstance();
        String action = intent.getAction();
        if ("cn.gardario.voizard.STOP".equals(action)) {
            // 收到关闭服务的广播，杀掉
            Intent serviceIntent = new Intent(context, WindowService.class);
            context.stopService(serviceIntent);

            // stopRequested is set on the instance read before stopService; when there is no
            // instance, only the event is logged.
            if (service != null) {
                service.toString();
                UmengAgent.onEvent(context, "StopService");
                service.stopRequested = true;
            } else {
                UmengAgent.onEvent(context, "StopService");
            }

        }else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // A media button that finds no running service only starts it; that key press is not
            // handled further.
            if (service == null) {
                // 服务并未启动，可能是被kill了
                Intent serviceIntent = new Intent(context, WindowService.class);
                context.startService(serviceIntent);
                return;
            }
            // The KeyEvent comes from the broadcast's EXTRA_KEY_EVENT extra.
            KeyEvent event = (KeyEvent) intent
                    .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            WindowService currentService = WindowService.getInstance();
            if (currentService == null) {
                UmengAgent.onEvent(context, "ServiceNotRunning");
                return;
            }

            int code = event.getKeyCode();
            int keyAction = event.getAction();
        } else if ("cn.gardario.voizard.START".equals(action)) {
            Intent serviceIntent = new Intent(context, WindowService.class);
            context.startService(serviceIntent);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // Skipped unless the service is running; it scans the apps itself when it starts.
            if (service == null) {
                return;
            }
            // rescan apps: the app table is the repository
            new AppScanner().scan(context);

        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // 解锁
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                if (service != null)
                    service.reset();
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Boot logs the ServiceNotRunning event before starting the service, the same event a
            // media button logs when it finds no running instance.
            UmengAgent.onEvent(context, "ServiceNotRunning");
            Intent serviceIntent = new Intent(context, WindowService.class);
            context.startService(serviceIntent);
        }
    }

}
