/*
 * Opens the device settings from the main activity. It first tries a vendor-specific settings
 * activity named by an explicit component, and when that cannot be resolved it falls back to the
 * generic system settings screen.
 */
package cn.gardario.voizard.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final MainActivity mainActivity;

    SettingsClickListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.MiuiSettings");
            mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Reached only when the explicit component is not present on the device.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            mainActivity.startActivity(intent);
        }
        // Runs after either launch path, so the activity is notified whichever screen opened.
        mainActivity.onSettingsOpened();
    }

}
