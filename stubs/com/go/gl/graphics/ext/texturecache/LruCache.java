// Stand-in for the GL view toolkit: a size-bounded cache that evicts the least recently used.
package com.go.gl.graphics.ext.texturecache;

public class LruCache<K, V> extends AbsCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize, new LRULinkedHashMap<K, V>(0, 0.75f, true));
	}
}
