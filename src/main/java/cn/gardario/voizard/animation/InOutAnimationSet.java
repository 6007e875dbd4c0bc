/*
 * A base AnimationSet whose constructor picks the in or out child animations for the given views
 * by direction, then sets the duration.
 */
package cn.gardario.voizard.animation;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class InOutAnimationSet extends AnimationSet {
	public Direction direction;

	public InOutAnimationSet(Direction direction, long duration,
			View[] views) {
		super(true);
		this.direction = direction;

		// These hooks run inside this constructor, before any subclass field is set.
		switch (this.direction) {
		case IN:
			applyInTransform(views);
			break;
		case OUT:
			applyOutTransform(views);
			break;
		}

		setDuration(duration);
	}

	protected abstract void applyInTransform(View[] views);

	protected abstract void applyOutTransform(View[] views);

	public enum Direction {
		IN, OUT
	}
}
