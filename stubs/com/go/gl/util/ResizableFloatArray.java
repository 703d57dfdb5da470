// Stand-in for the GL view toolkit: a float array that grows as values are added.
package com.go.gl.util;

import java.util.Arrays;

public class ResizableFloatArray {

	private float[] mArray;
	private int mLength;

	public ResizableFloatArray(int initialCapacity) {
		mArray = new float[Math.max(1, initialCapacity)];
	}

	public void add(float a, float b) {
		if (mLength + 2 > mArray.length) {
			mArray = Arrays.copyOf(mArray, Math.max(mLength + 2, mArray.length * 2));
		}
		mArray[mLength++] = a;
		mArray[mLength++] = b;
	}

	/**
	 * Sets the number of values in use; growing keeps the values already there.
	 */
	public void setLength(int length) {
		if (length > mArray.length) {
			mArray = Arrays.copyOf(mArray, length);
		}
		mLength = length;
	}

	public int getLength() {
		return mLength;
	}

	/**
	 * The backing array: its first getLength() values are the contents.
	 */
	public float[] getPrimitiveArray() {
		return mArray;
	}
}
