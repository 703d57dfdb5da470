// Stand-in for the GL view toolkit: what GL animators offer. GL animators are Android animators,
// so their listeners are Android's too, with GL-typed methods.
package com.go.gl.animator;

public interface Animator {

	void start();

	interface AnimatorListener extends android.animation.Animator.AnimatorListener {
		void onAnimationStart(Animator animation);

		void onAnimationEnd(Animator animation);

		void onAnimationCancel(Animator animation);

		void onAnimationRepeat(Animator animation);

		@Override
		default void onAnimationStart(android.animation.Animator animation) {
			onAnimationStart((Animator) animation);
		}

		@Override
		default void onAnimationEnd(android.animation.Animator animation) {
			onAnimationEnd((Animator) animation);
		}

		@Override
		default void onAnimationCancel(android.animation.Animator animation) {
			onAnimationCancel((Animator) animation);
		}

		@Override
		default void onAnimationRepeat(android.animation.Animator animation) {
			onAnimationRepeat((Animator) animation);
		}
	}
}
