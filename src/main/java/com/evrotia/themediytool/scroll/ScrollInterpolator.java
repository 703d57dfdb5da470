package com.evrotia.themediytool.scroll;

import android.view.animation.Interpolator;

/**
 * Eases out: starts fast and slows to a stop, (t - 1)^5 + 1.
 */
public class ScrollInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float t) {
		// t = 0 gives 0, t = 1 gives 1, t = 0.5 gives 1 - 0.03125 = 0.96875.
		t -= 1.0f;
		return t * t * t * t * t + 1.0f;
	}
}
