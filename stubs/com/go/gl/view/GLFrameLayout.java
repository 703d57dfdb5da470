// Stand-in for the GL view toolkit: the GL frame layout; its children carry
// FrameLayout.LayoutParams and FrameLayout measures and places them.
package com.go.gl.view;

import android.content.Context;
import android.util.AttributeSet;

public class GLFrameLayout extends GLViewGroup {

	public GLFrameLayout(Context context) {
		super(context);
	}

	public GLFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
