/*
 * Reacts to the update-check result by showing the main activity's update badge when an update
 * exists and hiding it when none does. Any other status leaves the badge unchanged.
 */
package cn.gardario.voizard.activity;

import android.view.View;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResultListener implements UmengUpdateListener {

    final MainActivity mainActivity;

    UpdateResultListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0: // has update
                mainActivity.updateBadge.setVisibility(View.VISIBLE);
                break;
            case 1: // has no update
                // INVISIBLE keeps the badge's space reserved in the layout.
                mainActivity.updateBadge.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

}
