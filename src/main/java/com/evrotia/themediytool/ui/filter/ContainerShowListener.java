package com.evrotia.themediytool.ui.filter;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * Listener that shows the container's indicator view when the animation ends
 */
class ContainerShowListener extends AnimationListenerAdapter {
	final GLWallpaperFilterContainer container;

	ContainerShowListener(GLWallpaperFilterContainer container) {
		this.container = container;
	}

	/**
	 * Runs at the end of the slide-out animation and shows the indicator.
	 */
	public void onAnimationEnd(Animation animation) {
		if(container.indicatorView != null){
			container.indicatorView.setVisible(true);
		}
	}
}
