package com.gau.go.gostaticsdk.d;

/**
 * Stand-in for the statistics SDK's licence decoder. It decodes nothing and returns null, so no
 * licence file passes the check.
 */
public class b {

	public static String b(String data, String key) {
		return null;
	}
}
