package com.google.android.gms.a.a;

import android.content.Context;

/**
 * Stand-in for Play services' advertising-id client: there is no ad service here, so it answers
 * the zeroed id with ad tracking limited.
 */
public class a {

	public static b b(Context context) {
		return new b("00000000-0000-0000-0000-000000000000", true);
	}
}
