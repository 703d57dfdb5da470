package com.evrotia.themediytool;

public interface ThemePathCallback {
	/**
	 * Receives the advertising id read in the background.
	 */
	void onAdvertisingIdLoaded(String advertisingId);
}
