// Stand-in for the GL view toolkit: a size-bounded cache that evicts the entry lowest by recency
// and frequency together (LRFULinkedHashMap).
package com.go.gl.graphics.ext.texturecache;

public class LrfuCache<K, V> extends AbsCache<K, V> {

	public LrfuCache(int maxSize) {
		super(maxSize, new LRFULinkedHashMap<K, V>(0, 0.75f, true));
	}
}
