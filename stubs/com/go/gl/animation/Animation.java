// Stand-in for the GL view toolkit: a GL animation is an Android view animation whose listener
// also hears each processed frame.
package com.go.gl.animation;

import android.view.animation.Transformation;

public abstract class Animation extends android.view.animation.Animation {

	private AnimationListener mGLListener;

	/**
	 * Android's callbacks reach the GL-typed methods through the listener's default methods.
	 */
	@Override
	public void setAnimationListener(android.view.animation.Animation.AnimationListener listener) {
		mGLListener = listener instanceof AnimationListener ? (AnimationListener) listener : null;
		super.setAnimationListener(listener);
	}

	/**
	 * Subclasses set the transformation, then call this to report the frame.
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (mGLListener != null) {
			mGLListener.onAnimationProcessing(this, interpolatedTime);
		}
	}

	public interface AnimationListener extends android.view.animation.Animation.AnimationListener {
		void onAnimationStart(Animation animation);

		void onAnimationEnd(Animation animation);

		void onAnimationRepeat(Animation animation);

		void onAnimationProcessing(Animation animation, float interpolatedTime);

		@Override
		default void onAnimationStart(android.view.animation.Animation animation) {
			onAnimationStart((Animation) animation);
		}

		@Override
		default void onAnimationEnd(android.view.animation.Animation animation) {
			onAnimationEnd((Animation) animation);
		}

		@Override
		default void onAnimationRepeat(android.view.animation.Animation animation) {
			onAnimationRepeat((Animation) animation);
		}
	}
}
