// Stand-in for the GL view toolkit: a GL value animator is an Android ValueAnimator.
package com.go.gl.animator;

public class ValueAnimator extends android.animation.ValueAnimator implements Animator {

	public static ValueAnimator ofFloat(float from, float to) {
		FloatValueAnimator animator = new FloatValueAnimator();
		animator.setFloatValues(from, to);
		return animator;
	}

	public interface AnimatorUpdateListener
			extends android.animation.ValueAnimator.AnimatorUpdateListener {
		void onAnimationUpdate(ValueAnimator animation);

		@Override
		default void onAnimationUpdate(android.animation.ValueAnimator animation) {
			onAnimationUpdate((ValueAnimator) animation);
		}
	}
}
