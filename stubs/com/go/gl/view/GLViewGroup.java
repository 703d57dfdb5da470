// Stand-in for the GL view toolkit: the GL view group, an Android view group of GL views.
package com.go.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.gl.ICleanup;
import com.go.gl.graphics.GLCanvas;

public class GLViewGroup extends GLView {

	public GLViewGroup(Context context) {
		super(context);
	}

	public GLViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public GLView getChildAt(int index) {
		return (GLView) super.getChildAt(index);
	}

	@Override
	public void removeViewInLayout(View view) {
		if (view instanceof GLView) {
			removeViewInLayout((GLView) view);
		} else {
			super.removeViewInLayout(view);
		}
	}

	public void removeViewInLayout(GLView view) {
		super.removeViewInLayout(view);
	}

	@Override
	protected void removeDetachedView(View child, boolean animate) {
		if (child instanceof GLView) {
			removeDetachedView((GLView) child, animate);
		} else {
			super.removeDetachedView(child, animate);
		}
	}

	protected void removeDetachedView(GLView child, boolean animate) {
		super.removeDetachedView(child, animate);
	}

	/**
	 * Draws child at its place in this group, also when it is not attached here.
	 */
	protected boolean drawChild(GLCanvas canvas, GLView child, long drawingTime) {
		if (child.getParent() == this) {
			return super.drawChild(canvas.getCanvas(), child, drawingTime);
		}
		int saveCount = canvas.save();
		canvas.translate(child.getLeft() - getScrollX(), child.getTop() - getScrollY());
		child.draw(canvas.getCanvas());
		canvas.restoreToCount(saveCount);
		return false;
	}

	/**
	 * Cleaning up a group cleans up its children.
	 */
	@Override
	protected void doCleanup() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = super.getChildAt(i);
			if (child instanceof ICleanup) {
				((ICleanup) child).cleanup();
			}
		}
	}

	/**
	 * FrameLayout fixes the type that generateLayoutParams(AttributeSet) and
	 * generateDefaultLayoutParams() return. A layout whose children carry another type returns
	 * its params in this carrier; its checkLayoutParams refuses the carrier, so addView swaps it
	 * for the params inside (see unwrap).
	 */
	protected static class ParamsCarrier extends FrameLayout.LayoutParams {
		final ViewGroup.LayoutParams params;

		public ParamsCarrier(ViewGroup.LayoutParams params) {
			super(params.width, params.height);
			this.params = params;
		}
	}

	/**
	 * The params a carrier holds (with the size set on the carrier), or p itself.
	 */
	protected static ViewGroup.LayoutParams unwrap(ViewGroup.LayoutParams p) {
		if (p instanceof ParamsCarrier) {
			ViewGroup.LayoutParams inner = ((ParamsCarrier) p).params;
			inner.width = p.width;
			inner.height = p.height;
			return inner;
		}
		return p;
	}
}
