package com.evrotia.themediytool.scroll;

/**
 * What a ScrollHelper scrolls and tells. scrollTo is View's own, so a view implementing this gets
 * it for free.
 */
public interface ScrollListener {

	/**
	 * Called after each move with the scroll offset it had before.
	 */
	void onScrollChanged(int oldx, int oldy);

	/**
	 * A drag passed the touch slop; the scroll offset along the scroll direction.
	 */
	void onScrollStart(int position);

	/**
	 * The drag and the glide after it have ended; the scroll offset along the scroll direction.
	 */
	void onScrollFinish(int position);

	/**
	 * ScrollHelper calls this before onScrollChanged, with 0 on the other axis.
	 */
	void scrollTo(int x, int y);
}
