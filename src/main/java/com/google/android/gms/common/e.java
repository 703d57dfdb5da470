/*
 * Base for fixed 25-byte values: the constructor checks the length and caches the array's hash,
 * equals compares the bytes a() returns, and a(String) turns text into bytes.
 */
package com.google.android.gms.common;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class e {
	private int a;

	protected e(byte[] data) {
		com.google.android.gms.common.internal.g.a(data.length == 25,
				"cert hash data has incorrect length");
		this.a = Arrays.hashCode(data);
	}

	abstract byte[] a();

	public boolean equals(Object other) {
		if ((other != null)
				&& ((other instanceof e))) {
			e otherHash = (e) other;
			return Arrays.equals(a(),
					otherHash.a());
		}
		return false;
	}

	public int hashCode() {
		return this.a;
	}

	protected static byte[] a(String text) {
		try {
			// ISO-8859-1 is required on every Java platform, so this catch cannot trigger.
			return text.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException exception) {
			throw new AssertionError(exception);
		}
	}
}
