package com.go.gl.graphics.ext.texturecache;

import android.graphics.Bitmap;

class SecondaryCache$LruTypeCache extends LruCache<ImageLoader, Bitmap> {
	
	final SecondaryCache cache;
	
	public SecondaryCache$LruTypeCache(SecondaryCache cache, int maxSize) {
		super(maxSize);
		this.cache = cache;
	}

	/**
	 * Bytes per bitmap; maxSize is counted in the same unit.
	 */
	@Override
	protected int sizeOf(ImageLoader key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
