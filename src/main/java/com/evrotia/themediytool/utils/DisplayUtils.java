/*
 * Holds display metrics in static fields that updateDisplayMetrics fills. The width and height
 * getters call it lazily while the cached sizes are still -1. It records density, scaled density,
 * dpi, the app-visible screen size, the physical size through a reflected getRealSize, and the
 * touch slop. The getters return the physical size on KitKat and later, and the app-visible size
 * on earlier versions. Reflected Display methods are kept in static fields after their first
 * lookup.
 */
package com.evrotia.themediytool.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {
	/**
	 * Defaults to 1, so dipToPx returns dp unscaled until the metrics are loaded.
	 */
	public static float density = 1;
	public static float scaledDensity;
	public static int densityDpi;

	public static int screenWidth = -1;
	public static int screenHeight = -1;

	public static int realWidth = -1;
	public static int realHeight = -1;

	private static Class<?> displayClass = null;
	private static Method getRealWidthMethod = null;
	private static Method getRealHeightMethod = null;

	public static int touchSlop;
	/**
	 * 根据dp大小返回像素值
	 * 
	 * @param dp
	 * @return
	 */
	public static int dipToPx(float dp) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
		// 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
		return (int) (dp * density + 0.5f);
	}

	@SuppressLint("NewApi")
	private static Point screenSize = new Point();

	@SuppressLint("NewApi")
	public synchronized static void updateDisplayMetrics(Context context) {
		if (context == null || context.getResources() == null) {
			return;
		}

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		density = metrics.density;
		scaledDensity = metrics.scaledDensity;
		densityDpi = metrics.densityDpi;

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// Ice Cream Sandwich and later use Display.getSize. Older versions fall back to getWidth
		// and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			display.getSize(screenSize);
			screenWidth = screenSize.x;
			screenHeight = screenSize.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		// getRealSize is looked up by reflection. Where it is unavailable, the catch copies the
		// app-visible size into the real size.
		try {
			Class<?> cls = Class.forName("android.view.Display");
			Method method = cls.getMethod("getRealSize", Point.class);
			Point realSize = new Point();
			method.invoke(display, realSize);
			realWidth = realSize.x;
			realHeight = realSize.y;
		} catch (Throwable e) {
			realWidth = screenWidth;
			realHeight = screenHeight;
		}

		try {
			ViewConfiguration conf = ViewConfiguration.get(context);
			if (conf != null) {
				touchSlop = conf.getScaledTouchSlop();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public static float cachedXDpi = -1.0f;
	public static float cachedYDpi = -1.0f;

	public static int getRealScreenWidth(Context context) {
		int realScreenWidth = 0;
		if (null != context) {
			try {
				Display display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				// The reflected class and method handles are cached in static fields and shared
				// with getRealScreenHeight.
				if (displayClass == null) {
					displayClass = Class.forName("android.view.Display");
				}
				if (getRealWidthMethod == null) {
					getRealWidthMethod = displayClass
							.getMethod("getRealWidth");
				}
				// Any reflection failure leaves 0, which sends the call to the getScreenWidth
				// fallback below.
				realScreenWidth = (Integer) getRealWidthMethod
						.invoke(display);
			} catch (Exception e) {

			}
		}
		if (realScreenWidth == 0) {
			realScreenWidth = getScreenWidth(context);
		}
		return realScreenWidth;
	}

	public static int getRealScreenHeight(Context context) {
		int realScreenHeight = 0;
		if (null != context) {
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			try {
				if (displayClass == null) {
					displayClass = Class.forName("android.view.Display");
				}
				if (getRealHeightMethod == null) {
					getRealHeightMethod = displayClass.getMethod("getRealHeight");
				}
				realScreenHeight = (Integer) getRealHeightMethod
						.invoke(display);
			} catch (Exception e) {
			}
		}
		if (realScreenHeight == 0) {
			realScreenHeight = getScreenHeight(context);
		}
		return realScreenHeight;
	}

	public static int getScreenWidth(Context context) {
		// Either size still holding its -1 initial value means the metrics were never loaded, so
		// they are loaded here.
		if (realWidth == -1 || screenWidth == -1) {
			updateDisplayMetrics(context);
		}
		// From KitKat on, the physical width is returned. Earlier versions get the app-visible
		// width.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return realWidth;
		} else {
			return screenWidth;
		}
	}

	public static int getScreenHeight(Context context) {
		if (realHeight == -1 || screenHeight == -1) {
			updateDisplayMetrics(context);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return realHeight;
		} else {
			return screenHeight;
		}
	}
}
