// Stand-in for the GL view toolkit: the renderer's queue of index data. The stand-in's GLObjects
// carry no indices, so nothing is queued here and only pops of zero indices succeed.
package com.go.gl.graphics;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ShortBuffer;

public class IndexBufferBlock {

	private static final ShortBuffer EMPTY = ShortBuffer.allocate(0);

	public static void popVertexData(short[] dst, int offset, int count) {
		rewindReadingBuffer(count);
	}

	public static void rewindReadingBuffer(int count) {
		if (count > 0) {
			throw new BufferUnderflowException();
		}
	}

	public static Buffer popVertexData(int count) {
		rewindReadingBuffer(count);
		return EMPTY;
	}
}
