// Stand-in for the GL view toolkit: fades a view from one alpha to another.
package com.go.gl.animation;

import android.view.animation.Transformation;

public class AlphaAnimation extends Animation {

	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaAnimation(float fromAlpha, float toAlpha) {
		mFromAlpha = fromAlpha;
		mToAlpha = toAlpha;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		t.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * interpolatedTime);
		super.applyTransformation(interpolatedTime, t);
	}
}
