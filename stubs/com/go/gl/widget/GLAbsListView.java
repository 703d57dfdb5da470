// Stand-in for the GL view toolkit: the base of the GL list and grid. Every row the adapter
// gives stays attached (no recycling): on a data change the rows are removed through
// removeViewInLayout and the adapter is asked again. Headers come first, a full row each; the
// adapter's views follow in rows of the column count. A vertical drag scrolls the rows.
package com.go.gl.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

public abstract class GLAbsListView extends GLViewGroup {

	public interface OnScrollListener {
		void onScrollStateChanged(GLAbsListView view, int scrollState);

		void onScroll(GLAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	GLListAdapter mAdapter;
	int mHeaderCount;
	int mNumColumns = 1;
	int mColumnWidth;
	int mStretchMode = GridView.STRETCH_COLUMN_WIDTH;
	int mHorizontalSpacing;
	int mVerticalSpacing;

	private OnScrollListener mOnScrollListener;
	/**
	 * Only onChanged is overridden, and DataSetObserver's onInvalidated is empty, so an adapter's
	 * invalidation notice leaves the rows as they are here, unlike Android's AbsListView, which
	 * reacts to it.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				dataChanged();
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						dataChanged();
					}
				});
			}
		}
	};
	private int mScrollOffset;
	private int mContentHeight;
	private float mLastY;
	private boolean mDragging;
	private final int mTouchSlop;

	public GLAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(GLListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mScrollOffset = 0;
		dataChanged();
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	/** Every row stays attached, so child 0 is always position 0. */
	public int getFirstVisiblePosition() {
		return 0;
	}

	private void dataChanged() {
		for (int i = getChildCount() - 1; i >= mHeaderCount; i--) {
			removeViewInLayout(getChildAt(i));
		}
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			GLView view = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			addViewInLayout(view, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new ParamsCarrier(new LayoutParams(getContext(), attrs));
	}

	@Override
	protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
		return new ParamsCarrier(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		p = unwrap(p);
		return p instanceof LayoutParams ? p : new LayoutParams(p.width, p.height);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	private int columns(int inner) {
		if (mNumColumns > 0) {
			return mNumColumns;
		}
		// auto_fit
		return mColumnWidth > 0 ? Math.max(1, (inner + mHorizontalSpacing) / (mColumnWidth + mHorizontalSpacing)) : 1;
	}

	/**
	 * Measures (measure) or places the children in rows and returns the content height.
	 */
	private int arrange(int inner, boolean measure) {
		int columns = columns(inner);
		// Here STRETCH_SPACING and STRETCH_SPACING_UNIFORM keep the set column width and spacing,
		// with the columns packed from the left, while Android's GridView widens the gaps in those
		// modes to fill the row.
		int cellWidth = mStretchMode == GridView.STRETCH_COLUMN_WIDTH || mColumnWidth <= 0
				? (inner - (columns - 1) * mHorizontalSpacing) / columns : mColumnWidth;
		int y = 0;
		int column = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = super.getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			boolean fullRow = i < mHeaderCount;
			if (column > 0 && (fullRow || column == columns)) {
				y += rowHeight + mVerticalSpacing;
				column = 0;
				rowHeight = 0;
			}
			int width = fullRow ? inner : cellWidth;
			if (measure) {
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width),
						lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
								: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			} else {
				int x = getPaddingLeft() + column * (cellWidth + mHorizontalSpacing);
				int top = getPaddingTop() + y - mScrollOffset;
				child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			column = fullRow ? columns : column + 1;
		}
		return y + rowHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int hPad = getPaddingLeft() + getPaddingRight();
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = Math.max(1, mNumColumns) * (mColumnWidth + mHorizontalSpacing) - mHorizontalSpacing + hPad;
		}
		mContentHeight = arrange(width - hPad, true);
		setMeasuredDimension(width,
				resolveSize(mContentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxScroll()));
		arrange(r - l - getPaddingLeft() - getPaddingRight(), false);
		reportScroll();
	}

	private int maxScroll() {
		return Math.max(0, mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	private void reportScroll() {
		if (mOnScrollListener == null) {
			return;
		}
		int first = -1;
		int visible = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = super.getChildAt(i);
			if (child.getBottom() > 0 && child.getTop() < getHeight()) {
				if (first < 0) {
					first = i;
				}
				visible++;
			}
		}
		mOnScrollListener.onScroll(this, Math.max(0, first), visible, getChildCount());
	}

	private void setScrollState(int state) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(this, state);
		}
	}

	/** Moves the rows up by dy (down when negative), within the content. */
	private void scrollRows(int dy) {
		int offset = Math.max(0, Math.min(mScrollOffset + dy, maxScroll()));
		if (offset != mScrollOffset) {
			int delta = mScrollOffset - offset;
			mScrollOffset = offset;
			for (int i = 0; i < getChildCount(); i++) {
				super.getChildAt(i).offsetTopAndBottom(delta);
			}
			invalidate();
			reportScroll();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getY();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging
				&& Math.abs(ev.getY() - mLastY) > mTouchSlop) {
			mDragging = true;
			mLastY = ev.getY();
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && Math.abs(ev.getY() - mLastY) > mTouchSlop) {
					mDragging = true;
					mLastY = ev.getY();
					setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				}
				if (mDragging) {
					scrollRows((int) (mLastY - ev.getY()));
					mLastY = ev.getY();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Ending a drag goes straight to SCROLL_STATE_IDLE and the rows stop at once; this
				// stub never reports SCROLL_STATE_FLING, unlike Android's AbsListView, which
				// flings on a fast release.
				if (mDragging) {
					mDragging = false;
					setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				}
				return true;
			default:
				return super.onTouchEvent(ev);
		}
	}
}
