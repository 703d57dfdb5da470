/*
 * Routes every ScrollStrategy call to the scroller chosen by scrollType. scrollToPage first resets
 * the host's scroll factor to 1.5 and turns extended mode off, then adjusts them per scroll code
 * before forwarding. Scrollers come from getScroller, which creates one on first use and
 * re-registers this delegate with the host. Touch down and move are dropped until a scroller
 * exists, but startSnap, onAnimationUpdate, onScrollChanged, resetTouch, isAnimating and
 * onReleaseTouch call it directly, so getScroller (via draw, scrollToPage, getCurrentPage or
 * setScrollInfo) must run first.
 */
package com.evrotia.themediytool.scroll;

import android.annotation.SuppressLint;

import com.go.gl.graphics.GLCanvas;
import com.evrotia.themediytool.scroll.impl.list.ListScroller;
import com.evrotia.themediytool.scroll.impl.page.PageScroller;

/**
 * Delegates scrolling to a list scroller (type 1) or a page scroller (type 2)
 * that is created lazily for the ScrollContainer.
 */
public class ScrollDelegate implements ScrollStrategy {
	private ListScroller listScroller;
	private PageScroller pageScroller;
	private ScrollContainer host;
	/**
	 * 1 is list and 2 is page; with any other value getScroller returns null.
	 */
	int scrollType = 2;
	/**
	 * Cleared by every scrollToPage; processPending replays them as code -1 (previous) or -2
	 * (next), with previous winning.
	 */
	private boolean pendingPrev = false;
	private boolean pendingNext = false;
	private int lastScrollCode;
	private int direction;
	
	public ScrollDelegate(ScrollContainer container, int direction, int scrollType) {
		assert container != null;

		this.scrollType = scrollType;
		this.direction = direction;

		host = container;
		// 附于ScrollContainer
		host.setScrollStrategy(this);
	}
	
	@Override
	@SuppressLint("WrongCall")
	public boolean draw(GLCanvas canvas) {
		ScrollStrategy scroller = getScroller();
		scroller.draw(canvas);
		return true;
	}
	
	@Override
	public void scrollToPage(int scrollCode) {
		host.setScrollFactor(1.5f);
		host.setExtendedMode(false);
		pendingPrev = false;
		pendingNext = false;
		// With direction 0 every request becomes scroll code 0.
		if (direction == 0) {
			scrollCode = 0;
		} else {
			// Codes 15 and 23–26 turn extended mode on; 18 lowers the factor from 1.5 to 1.3.
			switch (scrollCode) {
			case 15:
			case 23:
			case 24:
			case 25:
			case 26:
				host.setExtendedMode(true);
				break;
			case 18:
				host.setScrollFactor(1.3f);
				break;
			default:
				break;
			}
		}

		// Records the effective code, so it is 0 whenever direction is 0.
		lastScrollCode = scrollCode;

		ScrollStrategy scroller = getScroller();
		scroller.scrollToPage(scrollCode);

	}
	
	@Override
	public void processPending() {
		if (pendingPrev) {
			scrollToPage(-1);
		} else if (pendingNext) {
			scrollToPage(-2);
		}
	}
	
	@Override
	public void onTouchMove(int x, int y, int padding) {
		if (scrollType == 2) {
			if (pageScroller != null) {
				pageScroller.onTouchMove(x, y, padding);
			}
		} else if (scrollType == 1) {
			if (listScroller != null) {
				listScroller.onTouchMove(x, y, padding);
			}
		}
	}
	
	@Override
	public int getCurrentPage() {
		ScrollStrategy scroller = getScroller();
		return scroller.getCurrentPage();
	}
	
	@Override
	public void setScrollInfo(ScrollInfo info) {
		assert info != null;
		// The host is replaced before the scroller is looked up, so a scroller created here is
		// built on the info's container.
		host = info.getContainer();
		getScroller().setScrollInfo(info);
	}
	
	private ListScroller createListScroller() {
		listScroller = new ListScroller(host);

		// Seeds the position from endOffset, which nothing in this class assigns, so it starts at
		// 0.
		listScroller.onPositionChanged(endOffset);
		listScroller.setOrientation(direction);

		// Registers again after creation.
		host.setScrollStrategy(this);

		return listScroller;
	}
	
	private PageScroller createPageScroller() {
		pageScroller = new PageScroller(host);

		pageScroller.onPositionChanged(endOffset);
		pageScroller.setOrientation(direction);

		host.setScrollStrategy(this);

		return pageScroller;
	}
	
	public ScrollStrategy getScroller() {
		ScrollStrategy ret = null;
		if (scrollType == 1) {
			if (listScroller == null)
				ret = createListScroller();
			else
				ret = listScroller;
		} else if (scrollType == 2) {
			if (pageScroller == null) {
				ret = createPageScroller();
			} else {
				ret = pageScroller;
			}
		}
		return ret;
	}

	private int endOffset;

	@Override
	public void onTouchDown() {
		// Touches that arrive before a scroller exists are ignored rather than creating one.
		if (scrollType == 2) {
			if (pageScroller != null)
				pageScroller.onTouchDown();
		} else if (scrollType == 1) {
			if (listScroller != null)
				listScroller.onTouchDown();
		}
	}

	@Override
	public void startSnap() {

		if (scrollType == 1) {
			listScroller.startSnap();
		} else {
			pageScroller.startSnap();
		}
	}

	@Override
	public void onAnimationUpdate() {
		if (scrollType == 1) {
			listScroller.onAnimationUpdate();
		} else {
			pageScroller.onAnimationUpdate();
		}
	}

	@Override
	public void onScrollChanged() {
		if (scrollType == 1) {
			listScroller.onScrollChanged();
		} else {
			pageScroller.onScrollChanged();
		}
	}

	@Override
	public void resetTouch() {
		if (scrollType == 1) {
			listScroller.resetTouch();
		} else {
			pageScroller.resetTouch();
		}
	}

	@Override
	public boolean isAnimating() {
		return scrollType == 1 ? listScroller.isAnimating()
				: pageScroller.isAnimating();
	}

	@Override
	public void onReleaseTouch() {
		if (scrollType == 1) {
			listScroller.onReleaseTouch();
		} else {
			pageScroller.onReleaseTouch();
		}
	}

	@Override
	public void onLayoutChanged() {
		// Only page scrolling reacts to layout changes; with the list type this does nothing.
		if (scrollType != 1) {
			pageScroller.onLayoutChanged();
		}
	}

}
