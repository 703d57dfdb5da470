package com.evrotia.themediytool.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.evrotia.themediytool.config.StoragePaths;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Properties;

/**
 * Facts about the device and the installed app.
 */
public class AppInfo {

	/** Window.setStatusBarColor / setNavigationBarColor exist (API 21). */
	public static final boolean sSupportSystemBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	/** FLAG_TRANSLUCENT_STATUS / FLAG_TRANSLUCENT_NAVIGATION exist (API 19). */
	public static final boolean supportsTranslucentBars = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	/** Display.getSize exists (API 13). */
	public static final boolean hasGetSizeApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	/** Set to report no bottom navigation bar height. */
	public static boolean excludeBottomNav;
	/** Set to measure tablets by their usable rather than their real display size. */
	public static boolean ignoreRealSize;

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** An extra-large screen, the kind with a larger status bar. */
	public static boolean isLargeScreen() {
		return (Resources.getSystem().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/** Whether the context's theme is full screen. */
	public static boolean isStatusBarHidden(Context context) {
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowFullscreen });
		boolean hidden = a.getBoolean(0, false);
		a.recycle();
		return hidden;
	}

	/** The system's own setting when it has one, else whether there is no hardware back key. */
	public static boolean hasNavigationBar() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id != 0) {
			return res.getBoolean(id);
		}
		return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The SIM's country, else the locale's, in lower case. */
	public static String getCountry(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = tm == null ? null : tm.getSimCountryIso();
		if (TextUtils.isEmpty(country)) {
			country = context.getResources().getConfiguration().locale.getCountry();
		}
		return country.toLowerCase(Locale.US);
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage().toLowerCase(Locale.US);
	}

	/** The device's id for this user. */
	public static String getUserKey(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** MD5 of the app's signing certificate in hex, or "" when it can't be read. */
	@SuppressWarnings("deprecation")
	public static String getAppSignature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format(Locale.US, "%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The "adcode" entry of the statistics config file, or "" when there is none. */
	public static String getAdCode() {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(StoragePaths.statisticsConfigFile)) {
			properties.load(in);
		} catch (IOException e) {
			// no config file: no ad code
		}
		return properties.getProperty("adcode", "");
	}
}
