package com.evrotia.themediytool.scroll;

/**
 * The container to scroll and the length of its content along the scroll direction.
 */
public class ScrollInfo {
	private final ScrollContainer container;
	private final int contentLength;

	/**
	 * contentLength is along the scroll direction; ListScroller's maximum offset is it minus the
	 * page size, floored at 0.
	 */
	public ScrollInfo(ScrollContainer container, int contentLength) {
		this.container = container;
		this.contentLength = contentLength;
	}

	public ScrollContainer getContainer() {
		return container;
	}

	public int getContentLength() {
		return contentLength;
	}
}
