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
        switch (buttonView.getId()) {
            case R.id.cbxWakeup:
                // Saved before applyWakeupSetting so that call reads the new value.
                mainActivity.preferences.putBoolean("KEY_ENABLE_WAKEUP", isChecked);
                if (isChecked) {
                    // Enabling always shows dialog 1006 and also 1004 when the mode is ANYWHERE;
                    // disabling shows neither.
                    mainActivity.showDialog(1006);
                    if ("ANYWHERE".equals(mainActivity.getWakeupMode())) {
                        mainActivity.showDialog(1004);
                    }
                }
                mainActivity.applyWakeupSetting();
                break;
        }
    }

}
