package com.evrotia.themediytool.scroll;

/**
 * A view whose content a ScrollStrategy scrolls. The size, scroll and invalidate members are
 * View's own, so a view implementing this gets them for free.
 */
public interface ScrollContainer {

	/**
	 * ListScroller calls this from its constructor, so the container knows the strategy that
	 * scrolls it.
	 */
	void setScrollStrategy(ScrollStrategy strategy);

	void setScrollFactor(float factor);

	void setExtendedMode(boolean extended);

	int getWidth();

	int getHeight();

	int getScrollX();

	int getScrollY();

	void scrollTo(int x, int y);

	void invalidate();
}
