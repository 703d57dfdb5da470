/*
 * Answers orientation and screen-size queries for the app-wide context held by GlobalState,
 * delegating sizes to DisplayUtils and the tablet check to AppInfo.
 */
package com.evrotia.themediytool.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.evrotia.themediytool.GlobalState;

import java.lang.reflect.Method;

public class DisplayUtils2 {

	public static boolean isPortrait() {
		WindowManager windowManager = (WindowManager) GlobalState.getAppContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width;
		int height;
		// getSize fills the shared sizeCache point when AppInfo reports the API exists; otherwise
		// the older getWidth and getHeight pair is read. A square screen, width equal to height,
		// counts as not portrait.
		if (AppInfo.hasGetSizeApi) {
			display.getSize(sizeCache);
			width = sizeCache.x;
			height = sizeCache.y;
		} else {
			width = display.getWidth();
			height = display.getHeight();
		}
		if (width < height) {
			return true;
		} else {
			return false;
		}
	}

	public static int getScreenWidth() {
		Context context = GlobalState.getAppContext();
		// Width and height are crossed here: this returns DisplayUtils' height value, the real
		// size only on tablets unless AppInfo.ignoreRealSize is set; getScreenHeight mirrors it.
		if (AppInfo.isTablet(context) && !AppInfo.ignoreRealSize) {
			return DisplayUtils.getRealScreenHeight(context);
		} else {
			return DisplayUtils.getScreenHeight(context);
		}
	}

	public static int getScreenHeight() {
		Context context = GlobalState.getAppContext();
		if (AppInfo.isTablet(context) && !AppInfo.ignoreRealSize) {
			return DisplayUtils.getRealScreenWidth(context);
		} else {
			return DisplayUtils.getScreenWidth(context);
		}
	}

	public static int getDefaultHeight() {
		return getScreenHeight();
	}

	private static Point sizeCache = new Point();
	private static Class<?> cachedClass = null;
	private static Method cachedMethod = null;
}
