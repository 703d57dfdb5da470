// Stand-in for the GL view toolkit: the GL surface that holds the GL view tree. The GL surface
// renders its whole tree every frame; Android redraws only what is invalidated (and Robolectric
// draws nothing by itself). So whenever something in the tree invalidates, the content view
// renders the tree into its frame bitmap on the next frame, and shows that frame when drawn.
package com.go.gl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class GLContentView extends FrameLayout {

	public static boolean sEnableAutoCleanUp;

	private ViewGroup mOverlayedViewGroup;
	private Bitmap mFrame;
	private boolean mRendering;
	private boolean mFramePosted;
	private long mFrameTime;
	private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
		@Override
		public void doFrame(long frameTimeNanos) {
			mFramePosted = false;
			mFrameTime = AnimationUtils.currentAnimationTimeMillis();
			renderFrame();
		}
	};

	/**
	 * translucent: the renderer's surface format; Android views are drawn the same either way.
	 */
	public GLContentView(Context context, boolean translucent) {
		super(context);
	}

	/** The renderer's frame clock; frames here follow Android's. */
	public static void resetFrameTimeStamp() {
	}

	/** The renderer's shared views for the activity; the stand-in has none. */
	public static void createStaticView(Activity activity) {
	}

	public void setContentView(GLView view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The Android views shown over the GL surface; GLActivity puts them in the window above it.
	 */
	public void setOverlayedViewGroup(ViewGroup group) {
		mOverlayedViewGroup = group;
	}

	public ViewGroup getOverlayedViewGroup() {
		return mOverlayedViewGroup;
	}

	/** The renderer's projection follows the orientation; Android's views lay themselves out. */
	public void onOrientationChanged(boolean portrait) {
	}

	/** Lets go of the renderer's texture for drawable; the stand-in keeps no textures. */
	public void releaseDrawableReference(Drawable drawable) {
	}

	@Override
	public void onDescendantInvalidated(View child, View target) {
		super.onDescendantInvalidated(child, target);
		scheduleFrame();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scheduleFrame();
	}

	/**
	 * The time of the frame being rendered, which animations in the tree run on; a frame in which
	 * one animates invalidates, so the next frame is rendered until it ends.
	 */
	@Override
	public long getDrawingTime() {
		return mFrameTime;
	}

	private void scheduleFrame() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// a view changed off the main thread (GL views may be): the frame is asked for on it
			post(this::scheduleFrame);
		} else if (!mFramePosted) {
			mFramePosted = true;
			Choreographer.getInstance().postFrameCallback(mFrameCallback);
		}
	}

	private void renderFrame() {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		if (mFrame == null || mFrame.getWidth() != w || mFrame.getHeight() != h) {
			mFrame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		mFrame.eraseColor(0);
		mRendering = true;
		try {
			draw(new Canvas(mFrame));
		} finally {
			mRendering = false;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mRendering || mFrame == null) {
			super.dispatchDraw(canvas);
		} else {
			canvas.drawBitmap(mFrame, 0, 0, null);
		}
	}
}
