package com.evrotia.themediytool.ui.filter;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * Listener that hides the container's indicator view when the animation ends
 */
class ContainerHideListener extends AnimationListenerAdapter {
	final GLWallpaperFilterContainer container;

	ContainerHideListener(GLWallpaperFilterContainer container) {
		this.container = container;
	}

	/**
	 * Runs at the end of the slide-in animation and hides the indicator.
	 */
	public void onAnimationEnd(Animation animation) {
		if(container.indicatorView != null){
			container.indicatorView.setVisible(false);
		}
	}
}
