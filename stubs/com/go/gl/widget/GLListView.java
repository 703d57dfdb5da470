// Stand-in for the GL view toolkit: the GL list, one row per header and per adapter view.
package com.go.gl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLView;

public class GLListView extends GLAbsListView {

	public GLListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Headers stay above the adapter's rows, in the order added. */
	public void addHeaderView(GLView v) {
		addView(v, mHeaderCount);
		mHeaderCount++;
	}

	public int getHeaderViewsCount() {
		return mHeaderCount;
	}
}
