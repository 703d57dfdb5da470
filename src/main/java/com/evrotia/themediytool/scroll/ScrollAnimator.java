/*
 * Provides the base frame-stepped scroll engine that list and page scrollers extend through the
 * onValueChanged, onPositionChanged, onProgressChanged and onScrollUpdate hooks. startScroll runs
 * a timed, interpolated move (state 1). startSnap and adjustEndPosition make the position chase a
 * moving target (state 2). touchDown, touchMove, flingVelocity and fling turn finger positions
 * into those calls: a drag snaps, and release may start a decelerating scroll. computeScrollOffset
 * alternates: one call does a frame's work and sets dispatchPending, and the next only clears it,
 * so the start methods reset it to make the next call do work.
 */
package com.evrotia.themediytool.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.go.gl.Timer;
import com.go.gl.graphics.GLCanvas;

public abstract class ScrollAnimator {

	/**
	 * ln(0.75) ≈ -0.288, so this is ≈ -0.0556 and INVERSE_FRICTION ≈ -17.98.
	 */
	private static final float FRICTION_CONSTANT = (float) (0.016f / Math.log(0.75));
	private static final float INVERSE_FRICTION = 1.f / FRICTION_CONSTANT;

	/**
	 * Multiplies the touch slop; at 1 it leaves the system value unchanged.
	 */
	private static float scaleFactor = 1;

	protected static final Interpolator SCROLL_INTERPOLATOR = new ScrollInterpolator();
	protected static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(1.5f);

	private long startTime;
	private int duration;
	/**
	 * Cached 1/duration so each frame multiplies instead of dividing.
	 */
	private float invDuration;
	private int elapsed;
	private float currentValue;

	protected long lastTime;
	/**
	 * Seconds from System.nanoTime, used to time snap steps.
	 */
	protected float lastNanoTime;

	protected float currentFloatPosition;
	protected int currentPosition;
	protected int startValue;
	protected int endPosition;
	protected int delta;
	// 0 stopped, 1 animating, 2 snapping, 3 updating only
	protected int state;
	protected int orientation;

	protected boolean dispatchPending;
	protected boolean justStarted;
	protected boolean progressMode = false;
	protected boolean isSmooth = true;
	/**
	 * A 0..1 value that rises while snapping and falls while animating, read through
	 * getInterpolatedProgress.
	 */
	protected float progress;
	protected float progressDivisor = 200f;
	/**
	 * startScroll sets lastTime this many ms ahead, so progress starts falling only after the
	 * delay.
	 */
	protected int startDelay = 100;
	protected int overScrollDistance;
	protected int touchSlop;
	protected int minFlingVelocity;
	protected int maxFlingVelocity;
	protected boolean holdAtEnd = false;
	protected int timerId;
	protected float friction = 1;
	protected Interpolator interpolator = SCROLL_INTERPOLATOR;

	protected boolean dragging;
	private boolean touchAnchored;
	private int touchAnchor;
	private int lastTouch;
	private long lastTouchTime;
	private float velocity;

	protected ScrollAnimator(final Context context) {
		// The fling threshold is four times the system minimum; the context's hash becomes the key
		// for Timer.getTime.
		if (context != null) {
			ViewConfiguration vc = ViewConfiguration.get(context);
			touchSlop = vc.getScaledTouchSlop();
			touchSlop *= scaleFactor;
			minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
			maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
			timerId = context.hashCode();
		} else {
			touchSlop = ViewConfiguration.getTouchSlop();
			touchSlop *= scaleFactor;
			minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() * 4;
			maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
		}
	}

	public boolean isFinished() {
		return state == 0;
	}

	protected final boolean isAtEnd() {
		return elapsed >= duration;
	}

	public final int getElapsedTime(final long now) {
		// The -1 sentinel set by startScroll makes the first frame the start, so time before the
		// first frame doesn't count.
		if (startTime == -1) {
			startTime = now;
			return 0;
		} else {
			return (int) (now - startTime);
		}
	}

	public void cancelAnimation() {
		if (state == 1)
			state = 0;
	}

	/**
	 * Returns true when the caller should keep drawing frames. The pass that only clears
	 * dispatchPending still returns true unless stopped.
	 */
	public boolean computeScrollOffset() {
		boolean ret = false;
		if (dispatchPending) {
			if (state != 0) {
				resetDispatch();
				ret = true;
			}
		} else {
			dispatchPending = true;
			switch (state) {
				case 1:
					elapsed = getElapsedTime(Timer.getTime(timerId));
					if (elapsed >= duration) {
						elapsed = duration;
						// Reaching the end stops the animation, unless progress mode still has
						// progress above 0 or holdAtEnd keeps state 1.
						if (!progressMode || progress <= 0.0f) {

							if (!holdAtEnd)
								state = 0;
						}
					}
					final long now = AnimationUtils.currentAnimationTimeMillis();
					if (progressMode && now >= lastTime) {
						final int msec = (int) (now - lastTime);
						lastTime = now;
						// Example: with the divisor at 200, a 50 ms frame lowers progress by 0.25,
						// floored at 0.
						progress = Math.max(0, progress - msec / progressDivisor);
						onProgressChanged();
					}

					// Elapsed fraction from 0 to 1 (e.g. 150 of 300 ms gives 0.5), mapped to a
					// position by onValueChanged.
					currentValue = elapsed * invDuration;
					onValueChanged(currentValue);
					ret = true;
					break;
				case 2:
					// Moves by a fraction coeff = 1 - dt/50 of the remaining gap, with dt in
					// seconds. A 16 ms frame gives about 0.9997, and the first step after
					// adjustEndPosition halves it to about 0.5. A gap of 1 px or less stops
					// moving.
					if (isSmooth) {
						final int delta = endPosition - currentPosition;
						if (delta > 1 || delta < -1) {
							final float nano = System.nanoTime() * 1e-9f;
							float coeff = 1.f - (nano - lastNanoTime) / 50f;
							if (justStarted) {
								justStarted = false;
								coeff *= 0.5f;
							}
							currentFloatPosition = currentPosition + delta * coeff;
							final int offset = Math.round(delta * coeff + currentPosition);
							onPositionChanged(offset);
							lastNanoTime = nano;
							onScrollUpdate();
							ret = true;
						}
					}
					// While snapping, progress climbs to 1 over 200 ms, and it keeps frames coming
					// even if the position has settled.
					if (progressMode && progress < 1.0f) {
						final long now2 = AnimationUtils.currentAnimationTimeMillis();
						final int msec2 = (int) (now2 - lastTime);
						lastTime = now2;
						progress = Math.min(1.0f, progress + msec2 / 200f);
						onProgressChanged();
						if (!ret) {
							onScrollUpdate();
							ret = true;
						}
					}
					break;
				// Falls through to default without setting ret, so update-only mode requests no
				// further frames.
				case 3:
					lastTime = AnimationUtils.currentAnimationTimeMillis();
					onScrollUpdate();
				default:
					break;
			}
		}
		return ret;
	}

	protected void startScroll(final int startValue, final int dy, final int duration) {
		state = 1;
		currentValue = 0f;
		this.duration = duration;
		elapsed = 0;
		startTime = -1;
		this.startValue = startValue;
		delta = dy;
		// The target is fixed here, and fling and adjustEndPosition build on it later.
		endPosition = startValue + dy;
		invDuration = 1f / this.duration;
		lastTime = AnimationUtils.currentAnimationTimeMillis() + startDelay;
		resetDispatch();
		// Clearing dispatchPending first makes the next computeScrollOffset step the animation
		// instead of only resetting.
		onScrollUpdate();
	}

	/**
	 * Shifts the target. When smooth, it takes the first, halved step at once; otherwise it jumps
	 * straight to the target.
	 */
	protected void adjustEndPosition(final int delta) {
		endPosition += delta;
		if (isSmooth) {
			justStarted = true;
			lastNanoTime = System.nanoTime() * 1e-9f;
			computeScrollOffset();
		} else {
			onPositionChanged(endPosition);
			currentFloatPosition = currentPosition;
		}
	}

	protected void startSnap() {
		// lastTime is reset only from rest, so a snap that interrupts an animation keeps its
		// progress timing.
		if (state == 0) {
			lastTime = AnimationUtils.currentAnimationTimeMillis();
		}
		state = 2;
		// Targeting the current position makes the snap start at rest until adjustEndPosition
		// moves the target.
		endPosition = currentPosition;
		lastNanoTime = System.nanoTime() * 1e-9f;
		dispatchPending = false;
		onScrollUpdate();
	}

	protected void onPositionChanged(final int newPos) {
		// The base doesn't store newPos in currentPosition; it only requests an update.
		onScrollUpdate();
	}

	protected void onValueChanged(final float p) {
		// Example: startValue 100, delta 50, interpolation 0.5 gives position 125.
		onPositionChanged(startValue + Math.round(delta * interpolator.getInterpolation(p)));
	}

	protected void onProgressChanged() {
	}

	protected void onScrollUpdate() {
	}

	public void resetDispatch() {
		dispatchPending = false;
	}

	// return true if the Event is consumed
	public boolean onTouchEvent(final MotionEvent event, final int action) {
		return false;
	}

	// return true if drawn
	public boolean onDraw(final GLCanvas canvas) {
		return false;
	}

	public void setProgressMode(final boolean mode) {
		progressMode = mode;
	}

	public float getInterpolatedProgress() {
		if (progressMode) {
			// Ease-out curve: progress 0.5 reads as 0.75.
			final float p2 = 1.0f - progress;
			return 1.0f - p2 * p2;
		}
		return 0;
	}

	public final int getCurrentPosition() {
		return currentPosition;
	}

	public final float getCurrentFloatPosition() {
		return currentFloatPosition;
	}

	public void setFriction(final float friction) {
		this.friction = friction;
	}

	/**
	 * Forgets the last gesture: the next touchMove anchors a new one.
	 */
	protected void touchDown() {
		touchAnchored = false;
		dragging = false;
		velocity = 0;
	}

	/**
	 * The finger is at pos along the orientation. Once it has moved past the touch slop the content
	 * follows it (snapping, within 0 to max); returns true while dragging.
	 */
	protected boolean touchMove(final int pos, final long time, final int max) {
		// The first move after touchDown only records the anchor. Dragging starts once the finger
		// is more than touchSlop from it, and that move snaps in place without scrolling.
		if (!touchAnchored) {
			touchAnchored = true;
			touchAnchor = pos;
		} else if (!dragging) {
			if (Math.abs(pos - touchAnchor) <= touchSlop) {
				return false;
			}
			dragging = true;
			startSnap();
		} else {
			// The content moves against the finger: a finger moving up scrolls on down.
			final int d = lastTouch - pos;
			if (time > lastTouchTime) {
				// In pixels per second; e.g. d = 12 over 16 ms gives 750. Equal timestamps keep
				// the previous velocity.
				velocity = d * 1000f / (time - lastTouchTime);
			}
			// Clamps the new target to 0..max. For example, endPosition 95, d 10 and max 100 gives
			// an adjustment of 5.
			adjustEndPosition(Math.max(0, Math.min(endPosition + d, max)) - endPosition);
		}
		lastTouch = pos;
		lastTouchTime = time;
		return dragging;
	}

	/**
	 * The speed in pixels per second to glide on with at release: none after a rest of over 100
	 * ms or below the minimum fling velocity.
	 */
	protected float flingVelocity(final long time) {
		// After a rest of over 100 ms, or below the minimum, no fling; otherwise the velocity is
		// clamped to ±maxFlingVelocity.
		if (time - lastTouchTime > 100 || Math.abs(velocity) < minFlingVelocity) {
			return 0;
		}
		return Math.max(-maxFlingVelocity, Math.min(velocity, maxFlingVelocity));
	}

	/**
	 * Glides on from the drag's target at the given speed, stopping within 0 to max. The speed
	 * falls by 0.75^friction every 16 ms, a decay of -INVERSE_FRICTION * friction per second, so
	 * the glide covers velocity / decay; the decelerate curve 1 - (1 - t)^3 starts at three times
	 * its mean speed, so lasting 3 / decay seconds it starts at the finger's speed.
	 */
	protected void fling(final float velocity, final int max) {
		// Example with friction 1: decay ≈ 17.98/s, so 2000 px/s travels about 111 px from the
		// target over round(3000 / 17.98) = 167 ms.
		final float decay = -INVERSE_FRICTION * friction;
		final int target = Math.max(0, Math.min(endPosition + Math.round(velocity / decay), max));
		interpolator = DECELERATE_INTERPOLATOR;
		// Starts from the current position, so any gap left from the drag's snap joins the glide.
		startScroll(currentPosition, target - currentPosition, Math.round(3000 / decay));
	}

	public void setOrientation(final int dir) {
		orientation = dir;
	}

	public final int getOrientation() {
		return orientation;
	}
}
