// Stand-in for the GL view toolkit: ranks entries by the order of their last use (with
// accessOrder true) or of their insertion.
package com.go.gl.graphics.ext.texturecache;

import java.util.Map;

public class LRULinkedHashMap<K, V> extends AbsLinkedHashMap<K, V> {

	public LRULinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}

	@Override
	public Map.Entry<K, V> youngest() {
		Map.Entry<K, V> last = null;
		for (Map.Entry<K, V> entry : entrySet()) {
			last = entry;
		}
		return last;
	}

	@Override
	Map.Entry<K, V> oldest() {
		return isEmpty() ? null : entrySet().iterator().next();
	}
}
