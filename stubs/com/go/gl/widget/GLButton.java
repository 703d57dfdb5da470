// Stand-in for the GL view toolkit: the GL button, a GL text view.
package com.go.gl.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GLButton extends GLTextView {

	public GLButton(Context context) {
		super(context);
	}

	public GLButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
