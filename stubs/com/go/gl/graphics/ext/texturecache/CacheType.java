// Stand-in for the GL view toolkit: the texture cache's eviction orders.
package com.go.gl.graphics.ext.texturecache;

public enum CacheType {
	/** Least recently used goes first. */
	LruType,
	/** Least by recency and frequency together goes first. */
	LrfuType
}
