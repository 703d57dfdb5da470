// Stand-in for the GL view toolkit: moves a view by absolute pixel offsets.
package com.go.gl.animation;

import android.view.animation.Transformation;

public class TranslateAnimation extends Animation {

	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;

	public TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		mFromX = fromXDelta;
		mToX = toXDelta;
		mFromY = fromYDelta;
		mToY = toYDelta;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		t.getMatrix().setTranslate(mFromX + (mToX - mFromX) * interpolatedTime,
				mFromY + (mToY - mFromY) * interpolatedTime);
		super.applyTransformation(interpolatedTime, t);
	}
}
