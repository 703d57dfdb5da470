package com.evrotia.themediytool;

public interface ThemePathCallback {
	/**
	 * Receives the local path chosen by the user.
	 */
	void onPathSelected(String localPath);
}
