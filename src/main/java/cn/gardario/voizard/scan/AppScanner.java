package cn.gardario.voizard.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.gardario.voizard.contact.NameEntry;
import cn.gardario.voizard.database.AppDatabaseHelper;

import java.util.List;

/**
 * Refills the app table with the launcher activities the package manager lists: label, package
 * and class of each.
 */
public class AppScanner {

    public void scan(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

        AppDatabaseHelper database = AppDatabaseHelper.getInstance(context);
        database.deleteAllApps();
        for (ResolveInfo info : activities) {
            database.insertApp(new NameEntry(info.loadLabel(packageManager).toString(),
                    info.activityInfo.packageName, info.activityInfo.name));
        }
    }
}
