// Stand-in for the GL view toolkit: the renderer's queue of vertex data. Draw calls queue a
// renderable and its floats; the renderable reads them back in the same order.
package com.go.gl.graphics;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;

public class VertexBufferBlock {

	private static final ArrayDeque<Renderable> sRenderables = new ArrayDeque<Renderable>();
	private static float[] sData = new float[256];
	private static int sWrite;
	private static int sRead;
	private static FloatBuffer sReadingBuffer;

	public static synchronized void pushVertexData(Renderable renderable) {
		sRenderables.add(renderable);
	}

	public static synchronized void pushVertexData(float[] data, int offset, int count) {
		if (sWrite + count > sData.length) {
			sData = Arrays.copyOf(sData, Math.max(sWrite + count, sData.length * 2));
		}
		System.arraycopy(data, offset, sData, sWrite, count);
		sWrite += count;
	}

	/**
	 * Takes the next queued renderable off the queue.
	 */
	public static synchronized Renderable popVertexData(Renderable reader) {
		return sRenderables.remove();
	}

	/**
	 * Takes the next count floats off the queue into dst at offset, or drops them when dst is null.
	 */
	public static synchronized void popVertexData(float[] dst, int offset, int count) {
		take(count);
		if (dst != null) {
			System.arraycopy(sData, sRead - count, dst, offset, count);
		}
		compact();
	}

	/**
	 * Takes the next count floats off the queue into the reading buffer.
	 */
	public static synchronized void rewindReadingBuffer(int count) {
		take(count);
		sReadingBuffer = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		sReadingBuffer.put(sData, sRead - count, count);
		compact();
	}

	/**
	 * The reading buffer, positioned at offset.
	 */
	public static synchronized Buffer popVertexData(int offset) {
		sReadingBuffer.position(offset);
		return sReadingBuffer;
	}

	private static void take(int count) {
		if (sRead + count > sWrite) {
			throw new BufferUnderflowException();
		}
		sRead += count;
	}

	private static void compact() {
		if (sRead == sWrite) {
			sRead = 0;
			sWrite = 0;
		}
	}
}
