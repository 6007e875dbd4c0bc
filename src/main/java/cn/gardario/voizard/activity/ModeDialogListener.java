/*
 * Dialog click handler that maps the chosen list index to a wake-up mode string, passes it to the
 * main activity and then closes the dialog.
 */
package cn.gardario.voizard.activity;

import android.content.DialogInterface;

class ModeDialogListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;

    ModeDialogListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String selectMode = "";
        switch (which) {
            case 0:
                selectMode = "HOME_&_ONESELF";
                break;
            // 任意
            case 1:
                selectMode = "ANYWHERE";
                break;
            default:
                break;
        }
        // Indexes other than 0 and 1 leave selectMode empty, and that empty value is still passed
        // on.
        mainActivity.setWakeupMode(selectMode);
        dialog.dismiss();
    }

}
