// Stand-in for the GL view toolkit: the GL grid. Its column count, column width, spacings and
// stretch mode come from its layout (GridView's attributes) or its setters.
package com.go.gl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

public class GLGridView extends GLAbsListView {

	public GLGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mNumColumns = attr(context, attrs, android.R.attr.numColumns, true, 1);
		mColumnWidth = attr(context, attrs, android.R.attr.columnWidth, false, 0);
		mHorizontalSpacing = attr(context, attrs, android.R.attr.horizontalSpacing, false, 0);
		mVerticalSpacing = attr(context, attrs, android.R.attr.verticalSpacing, false, 0);
		mStretchMode = attr(context, attrs, android.R.attr.stretchMode, true, GridView.STRETCH_COLUMN_WIDTH);
	}

	private static int attr(Context context, AttributeSet attrs, int attr, boolean isInt, int defValue) {
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attr });
		int value = isInt ? a.getInt(0, defValue) : a.getDimensionPixelSize(0, defValue);
		a.recycle();
		return value;
	}

	public void setVerticalSpacing(int spacing) {
		mVerticalSpacing = spacing;
		requestLayout();
	}

	public void setColumnWidth(int width) {
		mColumnWidth = width;
		requestLayout();
	}

	public void setStretchMode(int mode) {
		mStretchMode = mode;
		requestLayout();
	}

	/** The pressed-row highlight; the stand-in draws none. */
	public void setSelector(int resId) {
	}
}
