/*
 * Initialises the process. It registers itself in GlobalState, then sets up configuration, version
 * tracking, crash reporting, threading, display metrics, image loading, the host callback and
 * statistics. Finally it starts a background loader thread and the scheduled tasks. It also
 * implements ThemePathCallback, storing an advertising id it is given in the statistics SDK.
 */
package com.evrotia.themediytool;

import android.app.Application;

import com.evrotia.themediytool.config.EnvConfig;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.imageloader.AgeLimitedDiskCache;
import com.evrotia.themediytool.imageloader.ThemeDiyImageDownloader;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.AppInfo;
import com.evrotia.themediytool.utils.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "")
public class ThemeDiyApp extends Application implements ThemePathCallback {

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come first: GlobalState.getAppContext reads this Application, and VersionManager's
		// static fields, the screen helper and the task handler all use it.
		GlobalState.setApplication(this);
		EnvConfig.init(this);
		VersionManager.checkVersion();
		ACRA.init(this);
		// Set up before the task handler's start posts work through ThreadManager.
		ThreadManager.init();

		DisplayUtils.updateDisplayMetrics(this);
		GlobalState.getScreenHelper().refreshLayout(this);
		initImageLoader();

		CallbackHolder.setCallback(new AppEnvironment(this));
		initStatisticsSdk();

		startBackgroundInit(this);

		GlobalState.getTaskHandler().start();
	}

	protected void initStatisticsSdk() {

		com.gau.go.gostaticsdk.StatisticsManager.initBasicInfo("com.evrotia.themediytool",
				String.valueOf(EnvConfig.channel), AppInfo
						.getAppSignature(this),
				"com.evrotia.themediytool.staticsdkprovider");
		com.gau.go.gostaticsdk.StatisticsManager mGoStatistics = com.gau.go.gostaticsdk.StatisticsManager.getInstance(this);
		mGoStatistics.enableLog(EnvConfig.statisticsLogEnabled);
		if (EnvConfig.statisticsDebugMode) {
			mGoStatistics.setDebugMode();
		}
	}

	private void initImageLoader() {
		File cacheDir = new File(StoragePaths.imageCacheDir);
		// 缓存文件存活时间7天（单位：毫秒）
		int liveTime = 7 * 24 * 60 * 60 * 1000;
		AgeLimitedDiskCache diskCache = new AgeLimitedDiskCache(cacheDir,
				liveTime);
		// 构造显示方式
		DisplayImageOptions displayOption = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();

		// Keeps one decoded size per image in memory and caps the memory cache at 50% of available
		// app memory.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this).denyCacheImageMultipleSizesInMemory()
				.memoryCacheSizePercentage(50).imageDownloader(new ThemeDiyImageDownloader(this))
				.defaultDisplayImageOptions(displayOption);
		if (diskCache != null) {
			builder.diskCache(diskCache);
		}

		ImageLoaderConfiguration config = builder.build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		imageLoader.handleSlowNetwork(true);
	}

	protected void startBackgroundInit(ThemePathCallback callback) {
		ThemeLoadThread loaderThread = new ThemeLoadThread(this, callback);
		loaderThread.start();
	}

	@Override
	public void onAdvertisingIdLoaded(String advertisingId) {
		com.gau.go.gostaticsdk.StatisticsManager.sAdvertisingId = advertisingId;
	}

}
