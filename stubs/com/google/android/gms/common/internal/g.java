package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' argument check.
 */
public final class g {

	public static void a(boolean condition, String message) {
		if (!condition) {
			throw new IllegalArgumentException(message);
		}
	}
}
