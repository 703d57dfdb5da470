package com.gau.go.gostaticsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's statistics SDK (an analytics service): it keeps what the app gives it
 * and writes each upload to the log; nothing is sent.
 */
public class StatisticsManager {

	private static final String TAG = "StatisticsManager";

	private static StatisticsManager sInstance;

	static String sPackageName;
	static String sChannel;
	static String sSignature;
	static String sProviderAuthority;

	/** The advertising id, once the app has it. */
	public static String sAdvertisingId;

	private boolean logEnabled;
	private boolean debugMode;

	public static void initBasicInfo(String packageName, String channel, String signature,
			String providerAuthority) {
		sPackageName = packageName;
		sChannel = channel;
		sSignature = signature;
		sProviderAuthority = providerAuthority;
	}

	public static synchronized StatisticsManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new StatisticsManager();
		}
		return sInstance;
	}

	public void enableLog(boolean enabled) {
		logEnabled = enabled;
	}

	public void setDebugMode() {
		debugMode = true;
	}

	public void uploadStaticData(int tag, int action, String data) {
		Log.i(TAG, "upload " + tag + "/" + action + " from " + sPackageName + ": " + data);
	}

	public void uploadStatistics(String data, String channel, boolean option1, boolean option2,
			String note, boolean firstLaunch, String ids) {
		Log.i(TAG, "upload from " + sPackageName + " channel " + channel + " (" + option1 + ","
				+ option2 + "," + note + "," + firstLaunch + ") " + ids + ": " + data);
	}
}
