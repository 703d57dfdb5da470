// Stand-in for the GL view toolkit: a GLDrawable that fills its bounds with one colour.
package com.go.gl.graphics;

import android.graphics.drawable.ColorDrawable;

public class ColorGLDrawable extends GLDrawable {

	public ColorGLDrawable(int color) {
		super(new ColorDrawable(color));
	}
}
