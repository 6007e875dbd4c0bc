/*
 * Handles the wake-up checkbox of the main activity. It stores the new checked state in
 * preferences and shows dialogs when wake-up is switched on. It then asks the main activity to
 * apply the setting.
 */
package cn.gardario.voizard.activity;

import android.widget.CompoundButton;

import cn.gardario.voizard.R;

class WakeupCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity mainActivity;

    WakeupCheckListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the wake-up checkbox is handled; changes from any other button fall through and are
        // ignored.
        switch (buttonView.getId()) {
            case R.id.cbxWakeup:
                mainActivity.preferences.putBoolean("KEY_ENABLE_WAKEUP", isChecked);
                if (isChecked) {
                    // Enabling always shows the power-consumption dialog, and also the
                    // mic-occupation one when the mode is ANYWHERE; disabling shows neither.
                    mainActivity.showDialog(MainActivity.DIALOG_POWER_CONSUMPTION);
                    if ("ANYWHERE".equals(mainActivity.getWakeupMode())) {
                        mainActivity.showDialog(MainActivity.DIALOG_MIC_OCCUPATION);
                    }
                }
                // Called for both on and off, after the preference has been written.
                mainActivity.applyWakeupSetting();
                break;
        }
    }

}
