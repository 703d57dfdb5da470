package com.google.android.gms.common.internal;

/**
 * Stand-in for a Play services flag: off.
 */
public final class b {

	public static boolean a = false;
}
