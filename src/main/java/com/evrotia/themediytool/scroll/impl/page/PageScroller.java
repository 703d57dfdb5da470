package com.evrotia.themediytool.scroll.impl.page;

import com.evrotia.themediytool.scroll.ScrollContainer;
import com.evrotia.themediytool.scroll.impl.list.ListScroller;

/**
 * Scrolls a container's content a page (the container's length) at a time: a drag settles on
 * the nearest page, a fling turns to the next or previous one.
 */
public class PageScroller extends ListScroller {
	private int currentPage;

	public PageScroller(ScrollContainer container) {
		super(container);
	}

	private int getPageCount() {
		final int size = getPageSize();
		// Ceiling division, at least 1: content 2000, page 800 gives 3 pages; no info or no size
		// gives 1.
		return info == null || size <= 0 ? 1 : Math.max(1, (info.getContentLength() + size - 1) / size);
	}

	@Override
	public void scrollToPage(int page) {
		if (page == -1) {
			page = currentPage - 1;
		} else if (page == -2) {
			page = currentPage + 1;
		}
		// Clamped before super, so super gets an index from 0 up and never reads it as -1 or -2;
		// -1 from page 0 stays 0.
		currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
		super.scrollToPage(currentPage);
	}

	@Override
	protected void settle(float velocity) {
		// At least 1, so the divisions below never divide by zero.
		final int size = Math.max(1, getPageSize());
		// A fling lands one page past the page endPosition falls in, or on that page; no velocity
		// lands on the nearest. Size 800, end 1300: positive gives 2, negative 1, zero 2.
		if (velocity > 0) {
			scrollToPage(endPosition / size + 1);
		} else if (velocity < 0) {
			scrollToPage(endPosition / size);
		} else {
			scrollToPage((endPosition + size / 2) / size);
		}
	}

	@Override
	public int getCurrentPage() {
		// The page last asked for, not the one under the current offset, so it leads during a
		// scroll.
		return currentPage;
	}

	/**
	 * Keeps the current page in place when the page size changed.
	 */
	@Override
	public void onLayoutChanged() {
		// Skipped while animating, so a running page scroll is not cut short.
		if (!isAnimating()) {
			onPositionChanged(Math.min(currentPage * getPageSize(), getMaxPosition()));
		}
	}
}
