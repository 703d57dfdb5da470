package com.evrotia.themediytool.scroll;

import com.go.gl.graphics.GLCanvas;

/**
 * How a ScrollContainer's content scrolls: the container hands its touches, frames and layout
 * changes to it.
 */
public interface ScrollStrategy {

	/**
	 * Called when the container's frame is drawn; returns true if it drew anything itself.
	 */
	boolean draw(GLCanvas canvas);

	/**
	 * Scrolls to a page: -1 is the previous page, -2 the next one, any other value the page's
	 * index.
	 */
	void scrollToPage(int scrollCode);

	/**
	 * Runs a scroll request that was held back.
	 */
	void processPending();

	/**
	 * Starts a gesture; ListScroller stops any glide first so the finger takes over.
	 */
	void onTouchDown();

	/**
	 * The finger moved to (x, y); padding is taken off the coordinate along the scroll direction.
	 */
	void onTouchMove(int x, int y, int padding);

	void onReleaseTouch();

	/**
	 * Drops the gesture in progress, as when the touch is cancelled.
	 */
	void resetTouch();

	/**
	 * Page index from 0; scrollToPage's -1 and -2 count from it.
	 */
	int getCurrentPage();

	/**
	 * ListScroller also takes its container from the info from then on.
	 */
	void setScrollInfo(ScrollInfo info);

	/**
	 * Holds the content where it is and lets it follow a moving target from now on.
	 */
	void startSnap();

	/**
	 * Moves the scroll one frame on.
	 */
	void onAnimationUpdate();

	/**
	 * The container's scroll offset was changed from outside.
	 */
	void onScrollChanged();

	boolean isAnimating();

	void onLayoutChanged();
}
