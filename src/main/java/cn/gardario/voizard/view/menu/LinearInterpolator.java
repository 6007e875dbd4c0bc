package cn.gardario.voizard.view.menu;

import android.view.animation.Interpolator;

/**
 * An interpolator where the rate of change is constant
 */
final class LinearInterpolator implements Interpolator {
	
    /**
     * Identity mapping: an input of 0.5 yields 0.5, so transforms use percentOpen unchanged.
     */
    public float getInterpolation(float input) {
        // Inputs outside 0..1 are also returned unchanged.
        return input;
    }

}
