package com.evrotia.themediytool.scroll.impl.list;

import android.view.animation.AnimationUtils;

import com.evrotia.themediytool.scroll.ScrollAnimator;
import com.evrotia.themediytool.scroll.ScrollContainer;
import com.evrotia.themediytool.scroll.ScrollInfo;
import com.evrotia.themediytool.scroll.ScrollStrategy;
import com.go.gl.graphics.GLCanvas;

/**
 * Scrolls a container's content freely along its orientation (0 sideways, else up and down): the
 * content follows the finger and glides on after a fling, within the content's length. A page is
 * the container's length.
 */
public class ListScroller extends ScrollAnimator implements ScrollStrategy {
	private static final int PAGE_DURATION = 300;

	protected ScrollContainer container;
	protected ScrollInfo info;

	public ListScroller(ScrollContainer container) {
		super(null);
		this.container = container;
		// Registers itself, so the container hands its touches and frames here from construction
		// on.
		container.setScrollStrategy(this);
	}

	protected int getPageSize() {
		return orientation == 0 ? container.getWidth() : container.getHeight();
	}

	protected int getMaxPosition() {
		// Content 2000, page 800 gives 1200; before setScrollInfo, or when the content fits, 0.
		return info == null ? 0 : Math.max(0, info.getContentLength() - getPageSize());
	}

	/**
	 * Draws nothing itself; the drawn frame lets the next update move on.
	 */
	@Override
	public boolean draw(GLCanvas canvas) {
		// Called on each drawn frame, so updates stay paced to drawing.
		resetDispatch();
		return false;
	}

	@Override
	public void scrollToPage(int page) {
		// -1 and -2 resolve from the current page, then the target is clamped: page 800, max 1200,
		// page 2 targets 1200, not 1600.
		if (page == -1) {
			page = getCurrentPage() - 1;
		} else if (page == -2) {
			page = getCurrentPage() + 1;
		}
		final int target = Math.max(0, Math.min(page * getPageSize(), getMaxPosition()));
		interpolator = SCROLL_INTERPOLATOR;
		startScroll(currentPosition, target - currentPosition, PAGE_DURATION);
	}

	/**
	 * Requests run at once, so none is held.
	 */
	@Override
	public void processPending() {
	}

	@Override
	public void onTouchDown() {
		// Cancel first, so a glide in progress stops where the finger lands.
		cancelAnimation();
		touchDown();
	}

	@Override
	public void onTouchMove(int x, int y, int padding) {
		// padding is taken off only the coordinate along the orientation.
		touchMove((orientation == 0 ? x : y) - padding, AnimationUtils.currentAnimationTimeMillis(),
				getMaxPosition());
	}

	@Override
	public void onReleaseTouch() {
		// Only a touch that became a drag settles; a release without one leaves the content where
		// it is.
		if (dragging) {
			dragging = false;
			settle(flingVelocity(AnimationUtils.currentAnimationTimeMillis()));
		}
	}

	@Override
	public void resetTouch() {
		if (dragging) {
			dragging = false;
			// A reset settles with no velocity, as if the finger had stopped.
			settle(0);
		}
	}

	/**
	 * Where the content goes when the finger lets go: it glides on.
	 */
	protected void settle(float velocity) {
		// PageScroller overrides this to land on a page instead.
		fling(velocity, getMaxPosition());
	}

	@Override
	public int getCurrentPage() {
		final int size = getPageSize();
		// Rounds to the nearest page: size 800, offset 1199 gives 1, 1200 gives 2. 0 while the
		// container has no size, so there is no division by zero.
		return size > 0 ? (currentPosition + size / 2) / size : 0;
	}

	@Override
	public void setScrollInfo(ScrollInfo info) {
		this.info = info;
		container = info.getContainer();
	}

	@Override
	public void startSnap() {
		super.startSnap();
	}

	@Override
	public void onAnimationUpdate() {
		computeScrollOffset();
	}

	@Override
	public void onScrollChanged() {
		// Resynced from the container, so the next drag or glide starts where the view really is.
		currentPosition = orientation == 0 ? container.getScrollX() : container.getScrollY();
		currentFloatPosition = currentPosition;
	}

	@Override
	public boolean isAnimating() {
		return !isFinished();
	}

	/**
	 * Keeps the content within its length when the container's size changed.
	 */
	@Override
	public void onLayoutChanged() {
		// Only an offset past the new end is moved; one still in range stays.
		if (currentPosition > getMaxPosition()) {
			onPositionChanged(getMaxPosition());
		}
	}

	@Override
	public void onPositionChanged(int newPos) {
		currentPosition = newPos;
		if (orientation == 0) {
			// The cross axis keeps the container's own offset.
			container.scrollTo(newPos, container.getScrollY());
		} else {
			container.scrollTo(container.getScrollX(), newPos);
		}
		super.onPositionChanged(newPos);
	}

	@Override
	protected void onScrollUpdate() {
		container.invalidate();
	}
}
