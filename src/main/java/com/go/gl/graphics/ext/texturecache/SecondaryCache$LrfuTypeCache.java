package com.go.gl.graphics.ext.texturecache;

import android.graphics.Bitmap;

class SecondaryCache$LrfuTypeCache extends LrfuCache<ImageLoader, Bitmap> {

	final SecondaryCache cache;
	
	public SecondaryCache$LrfuTypeCache(SecondaryCache cache, int maxSize) {
		super(maxSize);
		this.cache = cache;
	}

	/**
	 * Weighs entries in bytes, e.g. 1024 row bytes × 256 rows = 262144.
	 */
	@Override
	protected int sizeOf(ImageLoader key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
