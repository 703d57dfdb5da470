package com.google.android.gms.a.a;

/**
 * Stand-in for Play services' advertising-id info: the id and whether ad tracking is limited.
 */
public class b {

	private final String id;
	private final boolean limitAdTracking;

	b(String id, boolean limitAdTracking) {
		this.id = id;
		this.limitAdTracking = limitAdTracking;
	}

	public String a() {
		return id;
	}

	public boolean b() {
		return limitAdTracking;
	}
}
