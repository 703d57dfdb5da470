// Stand-in for the GL view toolkit: a GLCanvas here wraps an android.graphics.Canvas, and the
// renderer's queue runs each renderable at once.
package com.go.gl.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class GLCanvas {

	private static float sDefaultFov = 45f;

	private final Canvas mCanvas;
	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];

	public GLCanvas(Canvas canvas) {
		mCanvas = canvas;
	}

	public Canvas getCanvas() {
		return mCanvas;
	}

	public static void setDefaultFov(float fov) {
		sDefaultFov = fov;
	}

	public int save() {
		return mCanvas.save();
	}

	public void restoreToCount(int saveCount) {
		mCanvas.restoreToCount(saveCount);
	}

	public void translate(float x, float y) {
		mCanvas.translate(x, y);
	}

	public void scale(float sx, float sy, float px, float py) {
		mCanvas.scale(sx, sy, px, py);
	}

	public void rotate(float degrees, float px, float py) {
		mCanvas.rotate(degrees, px, py);
	}

	public void clipRect(float left, float top, float right, float bottom) {
		mCanvas.clipRect(left, top, right, bottom);
	}

	public void drawDrawable(Drawable drawable) {
		drawable.draw(mCanvas);
	}

	/**
	 * Writes the canvas's current 2D matrix into context.matrix as a column-major 4x4 matrix.
	 */
	@SuppressWarnings("deprecation")
	public void getFinalMatrix(RenderContext context) {
		mCanvas.getMatrix(mMatrix);
		mMatrix.getValues(mValues);
		float[] m = context.matrix;
		java.util.Arrays.fill(m, 0);
		m[0] = mValues[Matrix.MSCALE_X];
		m[1] = mValues[Matrix.MSKEW_Y];
		m[3] = mValues[Matrix.MPERSP_0];
		m[4] = mValues[Matrix.MSKEW_X];
		m[5] = mValues[Matrix.MSCALE_Y];
		m[7] = mValues[Matrix.MPERSP_1];
		m[10] = 1;
		m[12] = mValues[Matrix.MTRANS_X];
		m[13] = mValues[Matrix.MTRANS_Y];
		m[15] = mValues[Matrix.MPERSP_2];
	}

	/**
	 * The wrapped canvas carries no alpha of its own (views' alpha goes through Android's
	 * layers), so the canvas alpha is full.
	 */
	public int getAlpha() {
		return 255;
	}

	/**
	 * The stand-in has no render thread: the renderable runs at once with its context.
	 */
	public void addRenderable(Renderable renderable, RenderContext context) {
		renderable.run(SystemClock.uptimeMillis(), context);
	}
}
