/*
 * Gets the advertising ID on this separate thread and then hands the result to the callback, if
 * one was given.
 */
package com.evrotia.themediytool;

import com.evrotia.themediytool.utils.AppUtils;

/**
 * <br>Description 在后台取得ID并回调给监听者的线程
 */
class ThemeLoadThread extends Thread {

	final ThemePathCallback listener;
	final ThemeDiyApp themeApp;

	ThemeLoadThread(ThemeDiyApp app, ThemePathCallback callback) {
		themeApp = app;
		listener = callback;
	}

	@Override
	public void run() {
		String advertisingId = AppUtils.getAdvertisingId(themeApp);
		if (null != listener) {
			listener.onAdvertisingIdLoaded(advertisingId);
		}
	}

}
