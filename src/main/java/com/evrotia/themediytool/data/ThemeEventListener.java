package com.evrotia.themediytool.data;

/**
 * Told by ThemeDataManager how loading a category's data goes.
 */
public interface ThemeEventListener {

	/**
	 * type is the category being loaded, so one listener can tell its categories apart.
	 */
	void onLoadStart(int type);

	void onLoadSuccess(int type);

	void onLoadError(int type, int code);
}
