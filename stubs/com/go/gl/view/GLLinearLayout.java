// Stand-in for the GL view toolkit: the GL linear layout. Its children carry
// android.widget.LinearLayout.LayoutParams; it measures and places them in a row or a column,
// for orientation, weight, gravity, layout_gravity and margins.
package com.go.gl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Measures children in one row or column and shares leftover space by weight. Unlike Android's
 * LinearLayout, it has no weightSum, baseline alignment, dividers or measureWithLargestChild, and
 * its constructor reads only the orientation and gravity attributes.
 */
public class GLLinearLayout extends GLViewGroup {

	private int mOrientation = LinearLayout.HORIZONTAL;
	private int mGravity = Gravity.START | Gravity.TOP;

	public GLLinearLayout(Context context) {
		this(context, null);
	}

	public GLLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.orientation });
			mOrientation = a.getInt(0, LinearLayout.HORIZONTAL);
			a.recycle();
			a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.gravity });
			mGravity = a.getInt(0, mGravity);
			a.recycle();
		}
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
		requestLayout();
	}

	public void setGravity(int gravity) {
		mGravity = gravity;
		requestLayout();
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new ParamsCarrier(new LinearLayout.LayoutParams(getContext(), attrs));
	}

	@Override
	protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
		return new ParamsCarrier(new LinearLayout.LayoutParams(
				mOrientation == LinearLayout.VERTICAL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		p = unwrap(p);
		if (p instanceof LinearLayout.LayoutParams) {
			return p;
		}
		return p instanceof MarginLayoutParams ? new LinearLayout.LayoutParams((MarginLayoutParams) p)
				: new LinearLayout.LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LinearLayout.LayoutParams;
	}

	// Sizes along the layout's axis are "main", across it "cross". A child's params may be of
	// any type set through setLayoutParams: only LinearLayout's carry weight and gravity.

	private static float weight(ViewGroup.LayoutParams lp) {
		return lp instanceof LinearLayout.LayoutParams ? ((LinearLayout.LayoutParams) lp).weight : 0;
	}

	/** {left, top, right, bottom} */
	private static int[] margins(ViewGroup.LayoutParams lp) {
		if (lp instanceof MarginLayoutParams) {
			MarginLayoutParams m = (MarginLayoutParams) lp;
			return new int[] { m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin };
		}
		return new int[4];
	}

	private int mainMargins(int[] m) {
		return mOrientation == LinearLayout.VERTICAL ? m[1] + m[3] : m[0] + m[2];
	}

	private int crossMargins(int[] m) {
		return mOrientation == LinearLayout.VERTICAL ? m[0] + m[2] : m[1] + m[3];
	}

	private int main(View child) {
		return mOrientation == LinearLayout.VERTICAL ? child.getMeasuredHeight() : child.getMeasuredWidth();
	}

	private int cross(View child) {
		return mOrientation == LinearLayout.VERTICAL ? child.getMeasuredWidth() : child.getMeasuredHeight();
	}

	/** Measures child against the main and cross specs, less the space already used. */
	private void measure(View child, ViewGroup.LayoutParams lp, int mainSpec, int mainUsed, int mainSize,
			int crossSpec, int crossUsed, int crossSize) {
		int ms = getChildMeasureSpec(mainSpec, mainUsed, mainSize);
		int cs = getChildMeasureSpec(crossSpec, crossUsed, crossSize);
		if (mOrientation == LinearLayout.VERTICAL) {
			child.measure(cs, ms);
		} else {
			child.measure(ms, cs);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean vertical = mOrientation == LinearLayout.VERTICAL;
		int mainSpec = vertical ? heightMeasureSpec : widthMeasureSpec;
		int crossSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
		int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
		int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		boolean mainExact = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY;
		int count = getChildCount();
		float totalWeight = 0;
		int used = 0;
		// First pass: every child but the weighted ones of size 0 in an exact layout
		for (int i = 0; i < count; i++) {
			View child = super.getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (child.getVisibility() == GONE) {
				continue;
			}
			int[] m = margins(lp);
			int mainSize = vertical ? lp.height : lp.width;
			float w = weight(lp);
			totalWeight += w;
			if (w > 0 && mainSize == 0 && mainExact) {
				used += mainMargins(m);
				continue;
			}
			// A weighted child of size 0 in a layout without an exact size wraps its content
			measure(child, lp, mainSpec, mainPad + used + mainMargins(m),
					w > 0 && mainSize == 0 ? LayoutParams.WRAP_CONTENT : mainSize, crossSpec,
					crossPad + crossMargins(m), vertical ? lp.width : lp.height);
			used += main(child) + mainMargins(m);
		}
		// Second pass: an exact layout shares what is left among the weighted children
		if (mainExact && totalWeight > 0) {
			int left = MeasureSpec.getSize(mainSpec) - mainPad - used;
			for (int i = 0; i < count; i++) {
				View child = super.getChildAt(i);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				float w = weight(lp);
				if (child.getVisibility() == GONE || w <= 0) {
					continue;
				}
				int share = (int) (left * w / totalWeight);
				left -= share;
				totalWeight -= w;
				int mainSize = vertical ? lp.height : lp.width;
				int size = Math.max(0, (mainSize == 0 ? 0 : main(child)) + share);
				used += size - (mainSize == 0 ? 0 : main(child));
				int[] m = margins(lp);
				measure(child, lp, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), 0, LayoutParams.MATCH_PARENT,
						crossSpec, crossPad + crossMargins(m), vertical ? lp.width : lp.height);
			}
		}
		int crossMax = 0;
		for (int i = 0; i < count; i++) {
			View child = super.getChildAt(i);
			if (child.getVisibility() != GONE) {
				crossMax = Math.max(crossMax, cross(child) + crossMargins(margins(child.getLayoutParams())));
			}
		}
		int mainResult = resolveSize(used + mainPad, mainSpec);
		int crossResult = resolveSize(Math.max(crossMax + crossPad,
				vertical ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight()), crossSpec);
		// Children that match the cross size of a layout that was not given one get the final size
		if (MeasureSpec.getMode(crossSpec) != MeasureSpec.EXACTLY) {
			for (int i = 0; i < count; i++) {
				View child = super.getChildAt(i);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (child.getVisibility() != GONE
						&& (vertical ? lp.width : lp.height) == LayoutParams.MATCH_PARENT) {
					int cs = MeasureSpec.makeMeasureSpec(
							Math.max(0, crossResult - crossPad - crossMargins(margins(lp))), MeasureSpec.EXACTLY);
					measure(child, lp, MeasureSpec.makeMeasureSpec(main(child), MeasureSpec.EXACTLY), 0,
							LayoutParams.MATCH_PARENT, cs, 0, LayoutParams.MATCH_PARENT);
				}
			}
		}
		if (vertical) {
			setMeasuredDimension(crossResult, mainResult);
		} else {
			setMeasuredDimension(mainResult, crossResult);
		}
	}

	/** Where a box of free space goes for gravity along one axis: 0, half or all of free. */
	private static int offset(int gravity, boolean horizontal, int free) {
		// Horizontal gravity is always resolved as left-to-right, whatever the layout direction.
		// So START and END become LEFT and RIGHT even where Android's LinearLayout would mirror
		// them for a right-to-left layout.
		int g = horizontal
				? Gravity.getAbsoluteGravity(gravity, LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK
				: gravity & Gravity.VERTICAL_GRAVITY_MASK;
		if (g == (horizontal ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL)) {
			return free / 2;
		}
		if (g == (horizontal ? Gravity.RIGHT : Gravity.BOTTOM)) {
			return free;
		}
		return 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		boolean vertical = mOrientation == LinearLayout.VERTICAL;
		int count = getChildCount();
		int used = 0;
		for (int i = 0; i < count; i++) {
			View child = super.getChildAt(i);
			if (child.getVisibility() != GONE) {
				used += main(child) + mainMargins(margins(child.getLayoutParams()));
			}
		}
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int height = b - t - getPaddingTop() - getPaddingBottom();
		int pos = vertical ? getPaddingTop() + offset(mGravity, false, height - used)
				: getPaddingLeft() + offset(mGravity, true, width - used);
		for (int i = 0; i < count; i++) {
			View child = super.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int[] m = margins(lp);
			int gravity = lp instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) lp).gravity >= 0
					? ((LinearLayout.LayoutParams) lp).gravity : mGravity;
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			int x;
			int y;
			if (vertical) {
				y = pos + m[1];
				x = getPaddingLeft() + m[0] + offset(gravity, true, width - cw - m[0] - m[2]);
				pos = y + ch + m[3];
			} else {
				x = pos + m[0];
				y = getPaddingTop() + m[1] + offset(gravity, false, height - ch - m[1] - m[3]);
				pos = x + cw + m[2];
			}
			child.layout(x, y, x + cw, y + ch);
		}
	}
}
