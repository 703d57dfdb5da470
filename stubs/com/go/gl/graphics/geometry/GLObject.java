// Stand-in for the GL view toolkit: the vertex data of a shape to draw.
package com.go.gl.graphics.geometry;

import android.opengl.GLES20;

public class GLObject {

	/**
	 * Drawing modes, indexed by mMode. GLArc uses 2 to 5.
	 */
	public static final int[] MODE = {
			GLES20.GL_TRIANGLES,
			GLES20.GL_POINTS,
			GLES20.GL_LINE_STRIP,
			GLES20.GL_LINES,
			GLES20.GL_TRIANGLE_STRIP,
			GLES20.GL_TRIANGLE_FAN,
	};

	/** Index into MODE. */
	protected int mMode;
	protected int mVertexCount;
	/** Floats per vertex position, and the number of position floats in use. */
	protected int mPositionComponent = 3;
	protected int mPositionElements;
	protected float[] mPositionArray;
	/** Floats per texture coordinate, and the number of texture coordinate floats in use. */
	protected int mTexcoordComponent = 2;
	protected int mTexcoordElements;
	protected float[] mTexcoordArray;

	public GLObject() {
	}
}
