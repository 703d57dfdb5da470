// Stand-in for the GL view toolkit: scales a view about a pivot given as Android's
// Animation.ABSOLUTE / RELATIVE_TO_SELF / RELATIVE_TO_PARENT type and value.
package com.go.gl.animation;

import android.view.animation.Transformation;

public class ScaleAnimation extends Animation {

	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;
	private final int mPivotXType;
	private final float mPivotXValue;
	private final int mPivotYType;
	private final float mPivotYValue;
	private float mPivotX;
	private float mPivotY;

	public ScaleAnimation(float fromX, float toX, float fromY, float toY,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		mFromX = fromX;
		mToX = toX;
		mFromY = fromY;
		mToY = toY;
		mPivotXType = pivotXType;
		mPivotXValue = pivotXValue;
		mPivotYType = pivotYType;
		mPivotYValue = pivotYValue;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mPivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
		mPivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		t.getMatrix().setScale(mFromX + (mToX - mFromX) * interpolatedTime,
				mFromY + (mToY - mFromY) * interpolatedTime, mPivotX, mPivotY);
		super.applyTransformation(interpolatedTime, t);
	}
}
