/*
 * Easing curve that starts fast and slows as it nears 1.
 */
package cn.gardario.voizard.view;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		// (t - 1)^5 + 1
		input -= 1.0f;
		// Example: input 0.5 gives (-0.5)^5 + 1 = 0.96875.
		return input * input * input * input * input + 1.0f;
	}

}
