// Stand-in for the GL view toolkit: a GL view here is an Android FrameLayout, so Android lays it
// out, draws it, animates it and dispatches touches and keys to it.
package com.go.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.go.gl.ICleanup;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;

public class GLView extends FrameLayout implements ICleanup {

	public interface OnClickListener extends View.OnClickListener {
		void onClick(GLView v);

		@Override
		default void onClick(View v) {
			onClick((GLView) v);
		}
	}

	public interface OnTouchListener extends View.OnTouchListener {
		boolean onTouch(GLView v, MotionEvent event);

		@Override
		default boolean onTouch(View v, MotionEvent event) {
			return onTouch((GLView) v, event);
		}
	}

	public interface OnBitmapCapturedListener {
		void onBitmapCaptured(Bitmap bitmap);
	}

	public Context mContext;

	public GLView(Context context) {
		this(context, null);
	}

	public GLView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setWillNotDraw(false);
	}

	public Context getApplicationContext() {
		return getContext().getApplicationContext();
	}

	public boolean isVisible() {
		return getVisibility() == VISIBLE;
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	/**
	 * alpha from 0 to 255.
	 */
	public void setAlpha(int alpha) {
		setAlpha(alpha / 255f);
	}

	public GLView getGLParent() {
		ViewParent p = getParent();
		return p instanceof GLView ? (GLView) p : null;
	}

	public GLContentView getGLRootView() {
		ViewParent p = getParent();
		while (p != null && !(p instanceof GLContentView)) {
			p = p.getParent();
		}
		return (GLContentView) p;
	}

	/**
	 * The renderer's blending hint; Android blends every view.
	 */
	public void setHasPixelOverlayed(boolean overlayed) {
	}

	/**
	 * The renderer's nine-patch stretch of the background; Android's backgrounds stretch by
	 * themselves.
	 */
	public void setBackgroundStretch(int left, int top, int right, int bottom) {
	}

	/**
	 * Where and how the renderer places its cache texture; the capture below draws the view as it
	 * is.
	 */
	public void setDrawingCacheAnchor(Point anchor) {
	}

	public void setDrawingCacheTransform(Transformation3D transform) {
	}

	/**
	 * Draws the view into a new bitmap and hands it to the listener; null when the view has no
	 * size yet.
	 */
	public void saveDrawingCacheToBitmap(GLCanvas canvas, OnBitmapCapturedListener listener) {
		Bitmap bitmap = null;
		if (getWidth() > 0 && getHeight() > 0) {
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			draw(new Canvas(bitmap));
		}
		listener.onBitmapCaptured(bitmap);
	}

	@Override
	public void cleanup() {
		doCleanup();
	}

	protected void doCleanup() {
	}

	// GL views may be changed from any thread: off the main thread, the request is posted to it.

	private static boolean offMainThread() {
		return Looper.myLooper() != Looper.getMainLooper();
	}

	@Override
	public void invalidate() {
		if (offMainThread()) {
			post(this::invalidate);
		} else {
			super.invalidate();
		}
	}

	@Override
	public void requestLayout() {
		if (offMainThread()) {
			post(this::requestLayout);
		} else {
			super.requestLayout();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		if (offMainThread()) {
			post(() -> setVisibility(visibility));
		} else {
			super.setVisibility(visibility);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		onVisibilityChanged(changedView instanceof GLView ? (GLView) changedView : this, visibility);
	}

	protected void onVisibilityChanged(GLView changedView, int visibility) {
	}

	/** Children animate on the frame clock of the GL surface that renders them. */
	@Override
	public long getDrawingTime() {
		GLContentView root = getGLRootView();
		return root != null ? root.getDrawingTime() : super.getDrawingTime();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		onDraw(new GLCanvas(canvas));
	}

	protected void onDraw(GLCanvas canvas) {
		super.onDraw(canvas.getCanvas());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		dispatchDraw(new GLCanvas(canvas));
	}

	protected void dispatchDraw(GLCanvas canvas) {
		super.dispatchDraw(canvas.getCanvas());
	}
}
