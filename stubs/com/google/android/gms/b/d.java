package com.google.android.gms.b;

/**
 * Stand-in for Play services' process information: there is no Play services process here.
 */
public class d {

	/** The uid of the Play services process: none. */
	public static int a() {
		return -1;
	}

	/** Whether the Play services process is known: never. */
	public static boolean b() {
		return false;
	}
}
