package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Play services' availability check: the service is not on this device.
 */
public class b {

	/** The Play services version this client needs; none here. */
	public static final int a = 0;

	/** The availability code: 1, the service is missing. */
	public static int a(Context context) {
		return 1;
	}

	/** Whether the service is being updated: never. */
	public static boolean a(Context context, int code) {
		return false;
	}
}
