/*
 * Singleton whose a(Context) returns b.a's code, or 18 when b.a(context, code) is true.
 */
package com.google.android.gms.common;

import android.content.Context;

public class a {
	private static final a instance = new a();
	public static final int a = b.a;

	public static a a() {
		return instance;
	}

	a() {
	}

	public int a(Context context) {
		int code = b.a(context);
		if (b.a(context, code)) {
			return 18;
		}
		return code;
	}
}
