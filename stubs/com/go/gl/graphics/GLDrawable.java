// Stand-in for the GL view toolkit: a GLDrawable is an Android Drawable that draws the drawable
// it wraps, and can also be drawn on a GLCanvas.
package com.go.gl.graphics;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class GLDrawable extends Drawable {

	private Drawable mDrawable;

	GLDrawable(Drawable drawable) {
		mDrawable = drawable;
	}

	/**
	 * Loads the resource's drawable, with bounds set to its intrinsic size.
	 */
	public static GLDrawable getDrawable(Resources res, int id) {
		GLDrawable drawable = new GLDrawable(res.getDrawable(id, null));
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	public void draw(GLCanvas canvas) {
		draw(canvas.getCanvas());
	}

	/**
	 * Drops the wrapped drawable; afterwards this draws nothing.
	 */
	public void clear() {
		mDrawable = null;
	}

	@Override
	public void draw(Canvas canvas) {
		if (mDrawable != null) {
			mDrawable.draw(canvas);
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		if (mDrawable != null) {
			mDrawable.setBounds(bounds);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return mDrawable != null ? mDrawable.getIntrinsicWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return mDrawable != null ? mDrawable.getIntrinsicHeight() : -1;
	}

	@Override
	public void setAlpha(int alpha) {
		if (mDrawable != null) {
			mDrawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (mDrawable != null) {
			mDrawable.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		return mDrawable != null ? mDrawable.getOpacity() : PixelFormat.TRANSPARENT;
	}
}
