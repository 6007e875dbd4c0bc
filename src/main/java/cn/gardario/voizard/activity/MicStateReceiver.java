/*
 * Broadcast receiver that hides or shows the main activity's mic button together with its
 * background, based on two custom intent actions. Any other action is ignored and leaves both
 * views as they were.
 */
package cn.gardario.voizard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MicStateReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    MicStateReceiver(MainActivity activity) {
        mainActivity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.GONE_MIC".equals(action)) {
            // INVISIBLE rather than GONE keeps the views' space in the layout, so the surrounding
            // views do not shift.
            mainActivity.micButton.setVisibility(View.INVISIBLE);
            mainActivity.micBackground.setVisibility(View.INVISIBLE);
        } else if ("android.intent.action.SHOW_MIC".equals(action)) {
            mainActivity.micButton.setVisibility(View.VISIBLE);
            mainActivity.micBackground.setVisibility(View.VISIBLE);
        }

    }
}
