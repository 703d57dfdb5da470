/*
 * Tracks app version codes in a preferences file to tell a fresh install or an upgrade from an
 * ordinary launch. It also caches the installed version code and name from PackageManager.
 * checkVersion runs at startup and sets the flags the getters report. The static fields read
 * GlobalState.getAppContext when the class loads, so the Application must be registered before
 * this class is first touched.
 */
package com.evrotia.themediytool;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evrotia.themediytool.preferences.PreferenceHelper;
import com.evrotia.themediytool.utils.AppUtils;

/**
 * 版本管理
 */
public class VersionManager {

	private static int lastVersionCodeCache = -1;
	private static boolean isFirstLaunch;
	private static boolean versionUpdated;
	private static boolean legacyUpgrade;

	private static int currentVersionCodeCache = -1;
	private static String versionNameCache = null;

	private static Context context = GlobalState.getAppContext();
	private static PackageManager packageManager = context.getPackageManager();
	private static PreferenceHelper versionPrefs = PreferenceHelper
			.getInstance("theme_diy_tool_version_pref");

	public static void checkVersion() {

		int lastVersionCode = versionPrefs.getInt("key_last_version_code", -1);
		int currentVersionCode = versionPrefs.getInt("key_current_version_code", -1);

		// 首次启动：新安装，内部存储项为空
		if (lastVersionCode == -1 && currentVersionCode == -1) {
			initVersionPrefs();
		} else if (currentVersionCode != -1 && getCurrentVersionCode() != currentVersionCode) {
			// 非首次启动，app 程序版本升级了，需要更新版本相关的内部变量
			onVersionChanged(currentVersionCode);
		}

		// Only a stored last code of 0 sets this, and the literal 0 is written only by
		// initVersionPrefs. So the flag is seen on launches after a fresh install until an upgrade
		// overwrites the last code; the first launch itself read -1.
		if (lastVersionCode == 0) {
			legacyUpgrade = true;
		}
	}

	private static void initVersionPrefs() {
		isFirstLaunch = true;
		versionUpdated = true;
		versionPrefs.putInt("key_last_version_code", 0);
		versionPrefs.putInt("key_current_version_code", getCurrentVersionCode());
		versionPrefs.save();
	}

	/**
	 * Shifts the stored current code into last, e.g. stored 5 with installed 6 leaves last 5 and
	 * current 6.
	 */
	private static void onVersionChanged(int currentVersionCode) {
		versionUpdated = true;
		versionPrefs.putInt("key_last_version_code", currentVersionCode);
		versionPrefs.putInt("key_current_version_code", getCurrentVersionCode());
		versionPrefs.save();
	}

	public static int getLastVersionCode() {
		// -1 means not loaded, so a missing key is re-read on every call.
		if (lastVersionCodeCache == -1) {
			lastVersionCodeCache = versionPrefs.getInt("key_last_version_code", -1);
		}

		return lastVersionCodeCache;
	}

	public static int getCurrentVersionCode() {
		// If the package lookup fails the cache stays -1 and the next call tries again.
		if (currentVersionCodeCache == -1) {
			try {
				currentVersionCodeCache = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return currentVersionCodeCache;
	}

	public static String getCurrentVersionName() {
		if (versionNameCache == null) {
			try {
				versionNameCache = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return versionNameCache;
	}

	public static boolean isGoLauncherCompatible() {
		int versionCode = AppUtils.getVersionCode(context, "com.gau.go.launcherex");
		return versionCode >= 510;
	}

	public static boolean isFirstLaunchFlag() {
		return isFirstLaunch;
	}

	public static boolean isVersionUpdated() {
		return versionUpdated;
	}

}
