/*
 * Runnable that starts the splash activity's loaded animation on the cover view; SplashActivity
 * posts it with a one-second delay.
 */
package cn.gardario.voizard.activity;

class SplashStartRunnable implements Runnable {

    final SplashActivity splashActivity;

    SplashStartRunnable(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void run() {
        splashActivity.splashCover.startAnimation(splashActivity.animation);
    }

}
