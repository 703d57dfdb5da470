// Stand-in for the GL view toolkit: the base of renders that draw a GLObject.
package com.go.gl.graphics.geometry;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.VertexBufferBlock;

public abstract class BaseGLObjectRender {

	/** Scratch for renderables, which run one at a time. */
	protected static final float[] TEMP_FLOAT_BUFFER_GL = new float[16];

	/** Ends each queued header, so a reader can tell it is in step. */
	static final float MARK = -5.590388E08F;

	private static final float[] sHeader = new float[12];

	public abstract void draw(GLCanvas canvas, GLObject object);

	/**
	 * Queues the renderable, a 12-float header (0 index count, 1 vertex count, 2 floats per
	 * position, 6 offset of the positions in the data, 9 size of the data, 10 mode index, 11 the
	 * marker) and then the object's positions. False when the object has no positions.
	 */
	protected boolean putData(GLObject object, Renderable renderable) {
		int size = object.mPositionElements;
		if (object.mPositionArray == null || size <= 0) {
			return false;
		}
		synchronized (sHeader) {
			float[] header = sHeader;
			java.util.Arrays.fill(header, 0);
			header[1] = object.mVertexCount;
			header[2] = object.mPositionComponent;
			header[9] = size;
			header[10] = object.mMode;
			header[11] = MARK;
			VertexBufferBlock.pushVertexData(renderable);
			VertexBufferBlock.pushVertexData(header, 0, header.length);
			VertexBufferBlock.pushVertexData(object.mPositionArray, 0, size);
		}
		return true;
	}
}
