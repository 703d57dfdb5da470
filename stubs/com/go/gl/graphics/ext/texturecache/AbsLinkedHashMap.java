// Stand-in for the GL view toolkit: a linked hash map that ranks its entries for keeping.
package com.go.gl.graphics.ext.texturecache;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbsLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	public AbsLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}

	/**
	 * The entry most worth keeping, or null when empty.
	 */
	public abstract Map.Entry<K, V> youngest();

	/**
	 * The entry least worth keeping, which a cache evicts first, or null when empty.
	 */
	abstract Map.Entry<K, V> oldest();

	public void printDebugInfo() {
		Log.d(getClass().getSimpleName(), size() + " entries: " + keySet());
	}
}
