package com.evrotia.themediytool.scroll;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Scrolls a view's content by touch on ScrollAnimator's engine: the content follows a drag past
 * the touch slop and glides on after a fling, within the content's size. A touch that stays
 * within the slop leaves it still, so a tap stays a tap.
 */
public class ScrollHelper extends ScrollAnimator {
	private final ScrollListener listener;
	private int maxPosition;
	private boolean scrolling;

	public ScrollHelper(final Context context, final ScrollListener listener) {
		super(context);
		this.listener = listener;
	}

	public void setSize(final int width, final int height, final int contentWidth,
			final int contentHeight) {
		// Largest scroll offset along the orientation (0 sideways). Content 1500, width 1080 gives
		// 420; content shorter than the view gives 0.
		maxPosition = Math.max(0, orientation == 0 ? contentWidth - width : contentHeight - height);
	}

	public void abortAnimation() {
		cancelAnimation();
	}

	/**
	 * Takes the event's action as the int; returns true while dragging.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event, final int action) {
		// Only the coordinate along the scroll direction drives the scroll.
		final int pos = (int) (orientation == 0 ? event.getX() : event.getY());
		final int masked = action & MotionEvent.ACTION_MASK;
		switch (masked) {
			case MotionEvent.ACTION_DOWN:
				touchDown();
				touchMove(pos, event.getEventTime(), maxPosition);
				break;
			case MotionEvent.ACTION_MOVE:
				// Read before touchMove, which may set dragging, so onScrollStart fires only on
				// the move where the drag begins.
				final boolean wasDragging = dragging;
				if (touchMove(pos, event.getEventTime(), maxPosition) && !wasDragging) {
					scrolling = true;
					listener.onScrollStart(currentPosition);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					// A cancel passes velocity 0; only a real lift carries the fling speed.
					fling(masked == MotionEvent.ACTION_UP ? flingVelocity(event.getEventTime()) : 0,
							maxPosition);
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	/**
	 * The frame is drawn: the next computeScroll moves on.
	 */
	public void onDraw() {
		resetDispatch();
	}

	public void computeScroll() {
		computeScrollOffset();
		// scrolling is set only when a drag began, so each onScrollFinish pairs with an
		// onScrollStart; a tap reports neither.
		if (scrolling && isFinished()) {
			scrolling = false;
			listener.onScrollFinish(currentPosition);
		}
	}

	@Override
	protected void onPositionChanged(final int newPos) {
		// Taken before currentPosition changes, so onScrollChanged gets the previous offset.
		final int old = currentPosition;
		currentPosition = newPos;
		if (orientation == 0) {
			listener.scrollTo(newPos, 0);
			listener.onScrollChanged(old, 0);
		} else {
			listener.scrollTo(0, newPos);
			listener.onScrollChanged(0, old);
		}
		super.onPositionChanged(newPos);
	}
}
