/*
 * Keeps one process-wide ThemeHostContext in a static field; null until setCallback runs.
 */
package com.evrotia.themediytool;

/**
 * 持有全局回调
 */
public class CallbackHolder {
	private static ThemeHostContext sCallback;

	public static void setCallback(ThemeHostContext listener) {
		sCallback = listener;
	}

	public static ThemeHostContext getCallback() {
		return sCallback;
	}
}
