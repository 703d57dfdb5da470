/*
 * Caches the processor count on the first call. Later calls return that same value.
 */
package com.evrotia.themediytool.utils;

public class CpuUtils {

	private static int cachedCoreCount = -1;

	public static int getCoreCount() {
		if (cachedCoreCount != -1) {
			return cachedCoreCount;
		} else {
			cachedCoreCount = Runtime.getRuntime().availableProcessors();
			return cachedCoreCount;
		}
	}

}
