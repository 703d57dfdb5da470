// Stand-in for the GL view toolkit: a cache bounded by the total size of its entries (sizeOf),
// which evicts the entries its map ranks lowest.
package com.go.gl.graphics.ext.texturecache;

import android.util.Log;

import java.util.Map;

public abstract class AbsCache<K, V> {

	private final AbsLinkedHashMap<K, V> mMap;
	private int mSize;
	private int mMaxSize;

	AbsCache(int maxSize, AbsLinkedHashMap<K, V> map) {
		mMaxSize = maxSize;
		mMap = map;
	}

	/**
	 * The size of one entry, in the unit of maxSize; 1 by default.
	 */
	protected int sizeOf(K key, V value) {
		return 1;
	}

	public synchronized void setMaxSize(int maxSize) {
		mMaxSize = maxSize;
		trimToSize(maxSize);
	}

	public synchronized V get(K key) {
		return mMap.get(key);
	}

	public synchronized V put(K key, V value) {
		mSize += sizeOf(key, value);
		V previous = mMap.put(key, value);
		if (previous != null) {
			mSize -= sizeOf(key, previous);
		}
		trimToSize(mMaxSize);
		return previous;
	}

	public synchronized V remove(K key) {
		V previous = mMap.remove(key);
		if (previous != null) {
			mSize -= sizeOf(key, previous);
		}
		return previous;
	}

	public synchronized boolean containsKey(K key) {
		return mMap.containsKey(key);
	}

	public synchronized int size() {
		return mSize;
	}

	public synchronized int maxSize() {
		return mMaxSize;
	}

	public synchronized boolean isEmpty() {
		return mMap.isEmpty();
	}

	public synchronized void evictAll() {
		trimToSize(-1);
	}

	private void trimToSize(int maxSize) {
		while (mSize > maxSize && !mMap.isEmpty()) {
			Map.Entry<K, V> entry = mMap.oldest();
			K key = entry.getKey();
			V value = entry.getValue();
			mMap.remove(key);
			mSize -= sizeOf(key, value);
		}
	}

	public synchronized void printDebugInfo() {
		Log.d(getClass().getSimpleName(), "size " + mSize + " of " + mMaxSize);
		mMap.printDebugInfo();
	}
}
