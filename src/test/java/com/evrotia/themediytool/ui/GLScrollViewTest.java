/*
 * Checks the horizontal GL scroll strip with synthetic touch events dispatched straight to the
 * view. A fast drag is released and the scroll is advanced frame by frame until the scroll helper
 * finishes. Then a small move that stays within the slop must act as a click on the child and
 * leave the scroll where it was.
 */
package com.evrotia.themediytool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLScrollViewTest {

	private static void touch(View view, int action, long time, float x) {
		// All events share down time 0 and y 10; only the event time and x change, and these set
		// the drag speed the strip measures.
		MotionEvent event = MotionEvent.obtain(0, time, action, x, 10, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the platform's pool once the dispatch has returned.
		event.recycle();
	}

	@Test
	public void aFlingGlidesToTheStripsEndAndATapStaysATap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GLScrollView strip = new GLScrollView(activity);
		// Orientation 0 is the one that scrolls along x, as the scrollX assertions read it.
		strip.setOrientation(0);
		GLView child = new GLView(activity);
		// A 300 px child in a 100 px wide strip gives a largest scrollX of 300 - 100 = 200.
		child.setMinimumWidth(300);
		final boolean[] clicked = new boolean[1];
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[0] = true;
			}
		});
		strip.addView(child);
		activity.setContentView(strip, new FrameLayout.LayoutParams(100, 50));
		// Running the main looper's queued work lets layout finish before any touch arrives.
		shadowOf(Looper.getMainLooper()).idle();

		// 30 px left past the slop in 16 ms, released at once: glides on, stopping at 300 - 100
		touch(strip, MotionEvent.ACTION_DOWN, 0, 80);
		touch(strip, MotionEvent.ACTION_MOVE, 16, 50);
		touch(strip, MotionEvent.ACTION_MOVE, 32, 20);
		touch(strip, MotionEvent.ACTION_UP, 32, 20);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		// Each pass waits a frame, advances the scroll and draws, stopping when the helper is
		// finished or after 100 frames.
		for (int i = 0; i < 100 && !strip.scrollHelper.isFinished(); i++) {
			SystemClock.sleep(16);
			strip.computeScroll();
			strip.draw(canvas);
		}
		assertEquals(200, strip.getScrollX());

		// The later time keeps this gesture apart from the fling, and its 5 px move stays under
		// the slop.
		touch(strip, MotionEvent.ACTION_DOWN, 1000, 50);
		touch(strip, MotionEvent.ACTION_MOVE, 1016, 45);
		touch(strip, MotionEvent.ACTION_UP, 1032, 45);
		// Queued main-looper work runs here so that a click posted by the touch handling reaches
		// the listener before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(clicked[0]);
		assertEquals(200, strip.getScrollX());
	}
}
