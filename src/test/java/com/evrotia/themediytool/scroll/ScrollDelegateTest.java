/*
 * Drives the scroll delegate by hand, with a paged delegate and a list delegate over a 100 by 100
 * container. Each frame sleeps 16 ms of real time so the delegate's clock moves, then calls the
 * animation update and draw, just as a running view would. drag opens a gesture and feeds finger
 * positions one frame apart. settle runs frames until the animation stops, so every assertion
 * reads the resting scroll position.
 */
package com.evrotia.themediytool.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollDelegateTest {

	/**
	 * The interface setters do nothing here; the tests only need a view whose scrollY the delegate
	 * moves.
	 */
	static class Container extends FrameLayout implements ScrollContainer {
		Container(Context context) {
			super(context);
			// Fixing the bounds at 100 px makes one page 100 px tall, so pages sit at scrollY 0,
			// 100 and 200 for 300 px of content.
			layout(0, 0, 100, 100);
		}

		@Override
		public void setScrollStrategy(ScrollStrategy strategy) {
		}

		@Override
		public void setScrollFactor(float factor) {
		}

		@Override
		public void setExtendedMode(boolean extended) {
		}
	}

	/**
	 * The tests below use type 2 as the paged delegate and type 1 as the list, and contentLength
	 * sets how far scrolling can reach.
	 */
	private static ScrollDelegate delegate(Container container, int type, int contentLength) {
		ScrollDelegate delegate = new ScrollDelegate(container, 1, type);
		delegate.setScrollInfo(new ScrollInfo(container, contentLength));
		return delegate;
	}

	/** Down, then the finger moves through the given y's, 16 ms apart. */
	private static void drag(ScrollDelegate delegate, int... ys) {
		delegate.onTouchDown();
		for (int y : ys) {
			delegate.onTouchMove(50, y, 0);
			frame(delegate);
		}
	}

	private static void frame(ScrollDelegate delegate) {
		SystemClock.sleep(16);
		delegate.onAnimationUpdate();
		// A null canvas is passed; the call is only there to let the delegate do its per-frame
		// work.
		delegate.draw(null);
	}

	private static void settle(ScrollDelegate delegate) {
		// The 100-frame cap, about 1.6 s, ends the loop even if the animation never reports that
		// it has finished.
		for (int i = 0; i < 100 && delegate.isAnimating(); i++) {
			frame(delegate);
		}
	}

	@Test
	public void pagesSettleOnTheNearestPageTurnOnAFlingAndStepToTheNext() {
		Container container = new Container(RuntimeEnvironment.getApplication());
		ScrollDelegate pages = delegate(container, 2, 300);

		// 60 px up past the slop, then a rest: the nearest page is 1
		drag(pages, 90, 60, 0);
		// Resting half a second before release leaves no fling speed, so the delegate snaps to the
		// nearest page: a scroll of 60 is past half of 100, which gives page 1.
		SystemClock.sleep(500);
		pages.onReleaseTouch();
		settle(pages);
		assertEquals(100, container.getScrollY());
		assertEquals(1, pages.getCurrentPage());

		// a quick 20 px flick down turns back to page 0
		drag(pages, 0, 30, 50);
		// Releasing right after a quick move counts as a fling, which turns back a page even
		// though 20 px is far short of half a page.
		pages.onReleaseTouch();
		settle(pages);
		assertEquals(0, container.getScrollY());

		// Each call steps one page on. Starting from page 0, three calls end at page 2 and scrollY
		// 200, the last page that 300 px of content in a 100 px view holds.
		pages.scrollToPage(-2);
		settle(pages);
		pages.scrollToPage(-2);
		settle(pages);
		pages.scrollToPage(-2);
		settle(pages);
		assertEquals(2, pages.getCurrentPage());
		assertEquals(200, container.getScrollY());
	}

	@Test
	public void listFollowsTheFingerAndAFlingGlidesOnToTheContentEnd() {
		Container container = new Container(RuntimeEnvironment.getApplication());
		ScrollDelegate list = delegate(container, 1, 170);

		drag(list, 90, 60, 20);
		frame(list);
		// Past the slop the list follows the finger one to one: the move from 60 to 20 gives
		// scrollY 40, with a pixel allowed for rounding.
		assertTrue(Math.abs(container.getScrollY() - 40) <= 1);

		// released at 60 while moving 10 px in 16 ms: a glide of about 35 px, cut at the end (70)
		list.onTouchMove(50, 10, 0);
		// The 16 ms pause means the release speed is measured over a real frame, 10 px per 16 ms.
		SystemClock.sleep(16);
		list.onTouchMove(50, 0, 0);
		list.onReleaseTouch();
		settle(list);
		// The furthest a list can scroll is its content length minus the view height, 170 - 100 =
		// 70, so the glide stops there.
		assertEquals(70, container.getScrollY());
	}
}
