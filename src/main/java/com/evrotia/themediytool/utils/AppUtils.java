/*
 * Static helpers built around PackageManager, intents, process control, device identity and
 * storage statistics. Most lookups catch their failures and return a fallback value such as false,
 * 0, "0.0", an empty string or null instead of throwing. Only the advertising id is kept across
 * calls, in a static field, and only after a lookup succeeds.
 */
package com.evrotia.themediytool.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrotia.themediytool.config.EnvConfig;

import java.io.File;
import java.util.Locale;

public class AppUtils {

	/**
	 * Set only after a successful lookup, so a failed lookup is retried on the next call.
	 */
	private static String sAdvertisingId;

	/**
	 * Check if a specify app is installed on the device
	 * 
	 * @param context
	 *            The context of the app call this method
	 * @param packageName
	 *            Target package name
	 * @return true:installed; false:not found
	 */
	public static boolean isPackageInstalled(final Context context,
			final String packageName) {
		if (context == null || packageName == null) {
			return false;
		}
		// Any exception, not just an unknown package, is reported as not installed.
		try {
			context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
			return true;
		} catch (NameNotFoundException e) {
		} catch (Exception ignore) {
		}
		return false;
	}

	public static boolean isGooglePlayInstalled(Context context) {
		return isPackageInstalled(context, "com.android.vending");
	}

	/**
	 * Open url in Google Play app
	 * 
	 * @param context
	 *            Context
	 * @param marketUrl
	 *            Url of the page in Google Play
	 * @return If Google Play not installed, return false; else, return true.
	 */
	public static boolean openInGooglePlay(Context context, String marketUrl) {
		boolean res = false;
		// The intent is restricted to the Play Store package, so startActivity throws when that
		// app cannot handle it, and the method returns false.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
		intent.setPackage("com.android.vending");
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. From an
		// Activity, the opened page is instead kept out of the back stack.
		if (context instanceof Activity) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Open a url in browser
	 * 
	 * @param context
	 * @param url
	 * @return If no browser app is installed, return false; else, return true.
	 */
	public static boolean openUrl(Context context, String url) {
		boolean res = false;
		// A null url returns false without any attempt. Otherwise false means startActivity threw,
		// for example because no app handles the URI.
		if (url != null) {
			Uri uri = Uri.parse(url);
			if (uri != null) {

				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(it);
					res = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return res;
	}

	public static void openInGooglePlayOrUrl(Context context, String marketUrl,
			String url) {
		// The plain url is opened only when the Play Store launch returns false.
		if (!openInGooglePlay(context, marketUrl)) {
			openUrl(context, url);
		}
	}

	public static void killSelf() {
		// Logs a stack trace of the calling path before the process is killed.
		Log.i("Test", Log.getStackTraceString(new RuntimeException(
				"kill process")));
		killProcess(android.os.Process.myPid());
	}

	public static void killProcess(int pid) {
		Log.i("ggheart", "=========killprocess " + android.os.Process.myPid()
				+ " for some reason:");
		new Exception().printStackTrace();
		android.os.Process.killProcess(pid);
	}

	public static String getAdvertisingId(Context context) {
		if (sAdvertisingId != null) {
			return sAdvertisingId;
		}

		com.google.android.gms.a.a.b info = null;
		// Throwable is caught, so any error during the lookup, including a missing class, leaves
		// info null.
		try {
			info = com.google.android.gms.a.a.a.b(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (info != null) {
			sAdvertisingId = info.a();
			return sAdvertisingId;
		} else {
			// The placeholder is not cached, so the next call tries the lookup again.
			return "UNABLE-TO-RETRIEVE";
		}
	}

	public static String getChannelId() {
		return String.valueOf(EnvConfig.channel);
	}

	public static String getLocaleCode(Context context) {

		Locale locale = null;

		// Falls back to the JVM default locale if the resource configuration has none.
		locale = context.getResources().getConfiguration().locale;
		if (locale == null) {
			locale = Locale.getDefault();
		}

		String localeCode = null;

		try {

			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager != null) {

				// The SIM country is preferred over the locale's country. For example, language
				// "en" with SIM "GB" gives "en_gb".
				localeCode = telephonyManager.getSimCountryIso();

				if (localeCode != null && !"".equals(localeCode)) {
					localeCode = String.format("%s_%s", locale.getLanguage()
							.toLowerCase(), localeCode.toLowerCase());
				}
			}

		} catch (Throwable ignore) {
		}

		// Without a usable SIM country, the locale's own language and country are used, for
		// example "fr_fr". A locale with an empty country gives "fr_".
		if (localeCode == null || "".equals(localeCode)) {

			localeCode = String.format("%s_%s", locale.getLanguage().toLowerCase(),
					locale.getCountry().toLowerCase());

		}

		if (localeCode == null) {

			localeCode = "error";
		}

		return localeCode;

	}

	/**
	 * Returns 0 for a null package name or one that is not installed.
	 */
	public static int getVersionCode(Context context, String packageName) {
		int versionCode = 0;

		if (packageName != null) {
			PackageManager manager = context.getPackageManager();
			PackageInfo info;
			try {
				info = manager.getPackageInfo(packageName, 0);
				versionCode = info.versionCode;
			} catch (NameNotFoundException e) {
				Log.i("AppUtils", "getVersionCodeByPkgName=" + packageName
						+ " has " + e.getMessage());
			}
		}
		return versionCode;
	}

	public static String getVersionName(Context context, String packageName) {
		String versionName = "0.0";
		// A null package name or one that is not installed leaves the "0.0" default.
		if (packageName != null) {
			PackageManager manager = context.getPackageManager();

			try {
				PackageInfo info = manager.getPackageInfo(packageName, 0);
				versionName = info.versionName;
			} catch (NameNotFoundException e) {

			}
		}
		return versionName;
	}

	public static String getAppLabel(Context context, ComponentName componentName) {
		String label = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(
					componentName.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				label = info.applicationInfo.loadLabel(pm).toString();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty label, whether from a missing package or a blank application label, falls back
		// to AppShareUtils.getAppName.
		if (TextUtils.isEmpty(label)) {
			label = AppShareUtils.getAppName(context.getResources(), componentName);
		}
		return label;
	}

	public static long getAvailableStorage() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// blockSize is held as a long, so the product is computed in long and large partitions do
		// not overflow int. For example, 4096 × 1,000,000 blocks gives 4,096,000,000 bytes.
		long blockSize = stat.getBlockSize();
		return stat.getAvailableBlocks() * blockSize;
	}

	public static long getTotalStorage() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		return stat.getBlockCount() * blockSize;
	}

	public static String getHomeLauncherPackage(Context context) {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		// A match in the "android" package, which is the system chooser shown when no default home
		// app is set, is treated as having no default and yields null.
		if (resolveInfo != null && resolveInfo.activityInfo != null
				&& !resolveInfo.activityInfo.packageName.equals("android")) {
			return resolveInfo.activityInfo.packageName;
		}
		return null;
	}
}
