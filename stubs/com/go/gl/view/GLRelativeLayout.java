// Stand-in for the GL view toolkit: the GL relative layout. Its children carry
// GLRelativeLayout.LayoutParams (Android's RelativeLayout rules); it measures and places them for
// parent alignment, centring, left/right-of, above/below and margins.
package com.go.gl.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;

/**
 * Measures and places children by their RelativeLayout rules. Unlike Android's RelativeLayout, it
 * reads only parent alignment, centring, left-of, right-of, above and below, so alignLeft,
 * alignTop, alignRight, alignBottom, alignBaseline and the start and end rules have no effect.
 */
public class GLRelativeLayout extends GLViewGroup {

	public static class LayoutParams extends RelativeLayout.LayoutParams {

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			if (source instanceof MarginLayoutParams) {
				MarginLayoutParams m = (MarginLayoutParams) source;
				setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
			}
		}
	}

	/** Each child's place, worked out in onMeasure. */
	private final HashMap<View, Rect> mFrames = new HashMap<View, Rect>();

	public GLRelativeLayout(Context context) {
		super(context);
	}

	public GLRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new ParamsCarrier(new LayoutParams(getContext(), attrs));
	}

	@Override
	protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
		return new ParamsCarrier(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		p = unwrap(p);
		return p instanceof LayoutParams ? p : new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = arrange(widthMeasureSpec, heightMeasureSpec, true);
		int height = arrange(widthMeasureSpec, heightMeasureSpec, false);
		width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
		height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
		// Without an exact size, the children are placed again in the size found
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
				|| MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			arrange(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), true);
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Measures and places every child for the given specs, and returns the width (horizontal) or
	 * height the children need.
	 */
	private int arrange(int widthSpec, int heightSpec, boolean horizontal) {
		if (horizontal) {
			mFrames.clear();
			for (int i = 0; i < getChildCount(); i++) {
				place(super.getChildAt(i), widthSpec, heightSpec);
			}
		}
		int need = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = super.getChildAt(i);
			Rect f = mFrames.get(child);
			if (f == null) {
				continue;
			}
			int[] r = rules(child);
			int[] m = margins(child);
			boolean fromStart = horizontal ? r[RelativeLayout.RIGHT_OF] != 0 || r[RelativeLayout.ALIGN_PARENT_LEFT] != 0
					: r[RelativeLayout.BELOW] != 0 || r[RelativeLayout.ALIGN_PARENT_TOP] != 0;
			boolean fromEnd = horizontal ? r[RelativeLayout.LEFT_OF] != 0 || r[RelativeLayout.ALIGN_PARENT_RIGHT] != 0
					|| r[RelativeLayout.CENTER_HORIZONTAL] != 0 || r[RelativeLayout.CENTER_IN_PARENT] != 0
					: r[RelativeLayout.ABOVE] != 0 || r[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0
					|| r[RelativeLayout.CENTER_VERTICAL] != 0 || r[RelativeLayout.CENTER_IN_PARENT] != 0;
			int n;
			if (fromEnd && !fromStart) {
				// placed from the far side or the centre: it needs its own size only
				n = horizontal ? getPaddingLeft() + m[0] + f.width() + m[2] + getPaddingRight()
						: getPaddingTop() + m[1] + f.height() + m[3] + getPaddingBottom();
			} else {
				n = horizontal ? f.right + m[2] + getPaddingRight() : f.bottom + m[3] + getPaddingBottom();
			}
			need = Math.max(need, n);
		}
		return need;
	}

	private static int[] rules(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		return lp instanceof RelativeLayout.LayoutParams ? ((RelativeLayout.LayoutParams) lp).getRules()
				: new int[RelativeLayout.CENTER_VERTICAL + 1];
	}

	/** {left, top, right, bottom} */
	private static int[] margins(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp instanceof MarginLayoutParams) {
			MarginLayoutParams m = (MarginLayoutParams) lp;
			return new int[] { m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin };
		}
		return new int[4];
	}

	/** The sibling a rule names, placed first; null if it is missing or gone. */
	private View anchor(int id, int widthSpec, int heightSpec) {
		if (id == 0) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = super.getChildAt(i);
			if (v.getId() == id) {
				place(v, widthSpec, heightSpec);
				// A rule that names a gone sibling falls back to the parent edge here. Android's
				// RelativeLayout instead follows the gone sibling's own rule of the same kind to
				// the next visible view.
				return mFrames.containsKey(v) ? v : null;
			}
		}
		return null;
	}

	private static int childSpec(int spec, int size, int space) {
		if (size >= 0) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		int mode = MeasureSpec.getMode(spec);
		if (mode == MeasureSpec.UNSPECIFIED) {
			return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		space = Math.max(0, space);
		if (size == LayoutParams.MATCH_PARENT && mode == MeasureSpec.EXACTLY) {
			return MeasureSpec.makeMeasureSpec(space, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(space, MeasureSpec.AT_MOST);
	}

	private void place(View child, int widthSpec, int heightSpec) {
		if (child.getVisibility() == GONE || mFrames.containsKey(child)) {
			return;
		}
		Rect f = new Rect();
		// Marks the child as being placed, so a rule cycle ends here
		mFrames.put(child, f);
		int[] r = rules(child);
		int[] m = margins(child);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int myWidth = MeasureSpec.getSize(widthSpec);
		int myHeight = MeasureSpec.getSize(heightSpec);

		int left = getPaddingLeft() + m[0];
		int right = myWidth - getPaddingRight() - m[2];
		View a = anchor(r[RelativeLayout.RIGHT_OF], widthSpec, heightSpec);
		boolean fromLeft = a != null || r[RelativeLayout.ALIGN_PARENT_LEFT] != 0;
		if (a != null) {
			left = mFrames.get(a).right + margins(a)[2] + m[0];
		}
		a = anchor(r[RelativeLayout.LEFT_OF], widthSpec, heightSpec);
		boolean fromRight = a != null || r[RelativeLayout.ALIGN_PARENT_RIGHT] != 0;
		if (a != null) {
			right = mFrames.get(a).left - margins(a)[0] - m[2];
		}

		int top = getPaddingTop() + m[1];
		int bottom = myHeight - getPaddingBottom() - m[3];
		a = anchor(r[RelativeLayout.BELOW], widthSpec, heightSpec);
		boolean fromTop = a != null || r[RelativeLayout.ALIGN_PARENT_TOP] != 0;
		if (a != null) {
			top = mFrames.get(a).bottom + margins(a)[3] + m[1];
		}
		a = anchor(r[RelativeLayout.ABOVE], widthSpec, heightSpec);
		boolean fromBottom = a != null || r[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0;
		if (a != null) {
			bottom = mFrames.get(a).top - margins(a)[1] - m[3];
		}

		// A wrap_content child held on both sides, as by alignParentLeft with alignParentRight, is
		// measured at most to the space between. Android's RelativeLayout measures such a child
		// exactly to that space.
		child.measure(childSpec(widthSpec, lp.width, right - left), childSpec(heightSpec, lp.height, bottom - top));
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();

		boolean centreH = r[RelativeLayout.CENTER_IN_PARENT] != 0 || r[RelativeLayout.CENTER_HORIZONTAL] != 0;
		boolean centreV = r[RelativeLayout.CENTER_IN_PARENT] != 0 || r[RelativeLayout.CENTER_VERTICAL] != 0;
		int x = !fromLeft && centreH ? (myWidth - w) / 2 : !fromLeft && fromRight ? right - w : left;
		int y = !fromTop && centreV ? (myHeight - h) / 2 : !fromTop && fromBottom ? bottom - h : top;
		f.set(x, y, x + w, y + h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = super.getChildAt(i);
			Rect f = mFrames.get(child);
			if (f != null && child.getVisibility() != GONE) {
				child.layout(f.left, f.top, f.right, f.bottom);
			}
		}
	}
}
