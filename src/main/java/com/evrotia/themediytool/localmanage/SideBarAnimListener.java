/*
 * Applies each frame of the side bar animation: it scrolls the main view's content container
 * horizontally to the animated value and redraws the main view.
 */
package com.evrotia.themediytool.localmanage;

import com.go.gl.animator.FloatValueAnimator;
import com.go.gl.animator.ValueAnimator;

class SideBarAnimListener implements ValueAnimator.AnimatorUpdateListener {

	final GLLocalManageMainView mainView;

	SideBarAnimListener(GLLocalManageMainView mainView) {
		super();
		this.mainView = mainView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		FloatValueAnimator anim = (FloatValueAnimator) animator;
		float dx = anim.getAnimatedValue();
		// The value is truncated to int and runs between 0 and minus the side bar width.
		mainView.contentContainer.scrollTo((int) dx, 0);
		mainView.invalidate();
	}

}
