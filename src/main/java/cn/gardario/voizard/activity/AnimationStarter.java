/*
 * When run, starts the main activity's cover animation on its cover view, using the fields it
 * shares with that activity.
 */
package cn.gardario.voizard.activity;

class AnimationStarter implements Runnable {

    final MainActivity mainActivity;

    AnimationStarter(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        mainActivity.coverView.startAnimation(mainActivity.coverAnimation);
    }
}
