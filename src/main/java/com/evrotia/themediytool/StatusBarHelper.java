/*
 * Measures system bars for layout. The constructor resolves the status bar height in pixels from
 * the platform's internal dimension resource through reflection. It falls back to the app's
 * default when the lookup fails or gives an implausible value. refreshLayout derives navigation
 * bar sizes from the gap between the real and usable display sizes, and static helpers switch a
 * Window's bars to translucent or transparent.
 */
package com.evrotia.themediytool;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import com.evrotia.themediytool.utils.AppInfo;
import com.evrotia.themediytool.utils.DisplayUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarHelper {
    /**
     * Fallback height in dips, read from the app's integer resource.
     */
    private int defaultStatusBarHeight;
    /**
     * Pixels; -1 until resolved, and the constructor always replaces -1 with the fallback.
     */
    private int statusBarHeight = -1;
    private Context context;

    /**
     * Both stay 0 until refreshLayout runs.
     */
    private int bottomNavHeight;
    private int sideNavWidth;
    public int orientation;

    StatusBarHelper(Context mContext) {
        defaultStatusBarHeight = mContext.getResources().getInteger(R.integer.status_bar_height);
        this.context = mContext;
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        // read the system status bar height resource id via reflection
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            // Large screens try status_bar_height_large first; if that field is missing, the
            // regular one is read.
            if (AppInfo.isLargeScreen()) {
                try {
                    field = c.getField("status_bar_height_large");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (field == null) {
                field = c.getField("status_bar_height");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The field holds a resource id, parsed from its string form and turned into a pixel size;
        // any failure leaves the height at -1.
        if (field != null && obj != null) {
            try {
                int resId = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // A hidden status bar measuring over 25 dp counts as 0. Otherwise a height of 0 or less,
        // or over 50 dp, takes the fallback, e.g. a fallback of 25 with cachedXDpi 1.5 gives
        // (int)(37.5 + 0.5) = 38.
        if (AppInfo.isStatusBarHidden(mContext)
                && statusBarHeight > DisplayUtils.dipToPx(25)) {
            statusBarHeight = 0;
        } else if (statusBarHeight <= 0 || statusBarHeight > DisplayUtils.dipToPx(50)) {
            if (DisplayUtils.cachedXDpi == -1) {
                statusBarHeight = DisplayUtils.dipToPx(defaultStatusBarHeight);
            } else {
                statusBarHeight = (int) (defaultStatusBarHeight * DisplayUtils.cachedXDpi + 0.5f);
            }
        }
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Does nothing unless translucent bars are supported.
     */
    public static void setStatusBarTranslucent(Window window, boolean on) {
        if (AppInfo.supportsTranslucentBars) {
            if (on) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public static void setNavigationBarTranslucent(Window window, boolean on){
        if(AppInfo.supportsTranslucentBars) {
            if(on) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    /**
     * Navigation sizes are real minus usable size, e.g. realHeight 1920 and screenHeight 1794 give
     * bottomNavHeight 126. The values are only as current as the DisplayUtils fields at call time.
     */
    public synchronized void refreshLayout(Context mContext) {
        this.sideNavWidth = DisplayUtils.realWidth - DisplayUtils.screenWidth;
        this.bottomNavHeight = DisplayUtils.realHeight - DisplayUtils.screenHeight;
        this.orientation = computeOrientation();
    }

    /**
     * Reported only when the bottom bar is not excluded, translucent bars are supported and a
     * navigation bar exists; otherwise 0.
     */
    public int getBottomNavHeight() {
        return (!AppInfo.excludeBottomNav && AppInfo.supportsTranslucentBars && AppInfo.hasNavigationBar())
                ? bottomNavHeight : 0;
    }

    public int getSideNavWidth() {
        return (AppInfo.supportsTranslucentBars && AppInfo.hasNavigationBar()) ? sideNavWidth : 0;
    }

    /**
     * Extra real width means portrait here: realWidth 1920 over screenWidth 1794 gives PORTRAIT,
     * and equal widths give LANDSCAPE.
     */
    public int computeOrientation() {
        return DisplayUtils.realWidth > DisplayUtils.screenWidth ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Adds the bar-background flag, then calls setStatusBarColor with transparent through
     * reflection and restores the method's accessible flag afterwards. If the method is absent,
     * the exception is printed and only the flag stays set.
     */
    public static void makeStatusBarTransparent(final Window window, boolean on) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            Method method = window.getClass().getMethod("setStatusBarColor", int.class);
            boolean isAccessible = method.isAccessible();
            method.setAccessible(true);
            method.invoke(window, Color.TRANSPARENT);
            method.setAccessible(isAccessible);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as makeStatusBarTransparent, using setNavigationBarColor.
     */
    public static void makeNavigationBarTransparent(final Window window, boolean on) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            Method method = window.getClass().getMethod("setNavigationBarColor", int.class);
            boolean isAccessible = method.isAccessible();
            method.setAccessible(true);
            method.invoke(window, Color.TRANSPARENT);
            method.setAccessible(isAccessible);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
