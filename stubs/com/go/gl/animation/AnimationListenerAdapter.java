// Stand-in for the GL view toolkit: a GL animation listener that does nothing on each call.
package com.go.gl.animation;

public class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationProcessing(Animation animation, float interpolatedTime) {
	}
}
