// Stand-in for the GL view toolkit: a view that draws a scene under its children. The blur is
// the renderer's work, so the stand-in draws the scene as it is.
package com.go.gl.graphics.ext.filter;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;

public abstract class BlurView extends GLView {

	/**
	 * The boolean, int and float arguments set up the renderer's blur, which the stand-in does
	 * not run.
	 */
	public BlurView(Context context, AttributeSet attrs, boolean option1, boolean option2,
			int blurParam1, float blurParam2, boolean option3) {
		super(context, attrs);
	}

	/**
	 * Draws the scene that the blur would be applied to.
	 */
	protected abstract void drawScene(GLCanvas canvas);

	/**
	 * The scene changed: draw it again.
	 */
	public void invalidateContent() {
		invalidate();
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		drawScene(canvas);
		super.dispatchDraw(canvas);
	}
}
