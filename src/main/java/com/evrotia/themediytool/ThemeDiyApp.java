package com.evrotia.themediytool;

import android.app.Application;

import com.evrotia.themediytool.config.EnvConfig;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.imageloader.AgeLimitedDiskCache;
import com.evrotia.themediytool.imageloader.ThemeDiyImageDownloader;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.AppInfo;
import com.evrotia.themediytool.utils.DisplayUtils;
import com.nostra13.universalimageloader.core.h;
import com.nostra13.universalimageloader.core.i;

import java.io.File;

import org.acra.a;

public class ThemeDiyApp extends Application implements ThemePathCallback {

	@Override
	public void onCreate() {
		super.onCreate();

		// Application is stored first because the steps that follow read the context through
		// GlobalState.
		GlobalState.setApplication(this);
		EnvConfig.init(this);
		// VersionManager reads GlobalState's context in its static initializers, so it must run
		// after setApplication.
		VersionManager.checkVersion();
		new a().a(this);
		ThreadManager.init();

		DisplayUtils.updateDisplayMetrics(this);
		GlobalState.getScreenHelper().refreshLayout(this);
		initImageLoader();

		CallbackHolder.setCallback(new AppEnvironment(this));
		initStatisticsSdk();

		startBackgroundInit(this);

		// Starts the scheduled update checks once the thread manager and background loading are
		// set up.
		GlobalState.getTaskHandler().start();
	}

	protected void initStatisticsSdk() {

		com.gau.go.gostaticsdk.e_2.a("com.evrotia.themediytool",
				String.valueOf(EnvConfig.channel), AppInfo
						.getAppSignature(this),
				"com.evrotia.themediytool.staticsdkprovider");
		com.gau.go.gostaticsdk.e_2 mGoStatistics = com.gau.go.gostaticsdk.e_2.a(this);
		mGoStatistics.a(EnvConfig.statisticsLogEnabled);
		if (EnvConfig.statisticsDebugMode) {
			mGoStatistics.b();
		}
	}

	private void initImageLoader() {
		File cacheDir = new File(StoragePaths.imageCacheDir);
		// 缓存文件存活时间7天（单位：秒）
		int liveTime = 7 * 24 * 60 * 60;
		AgeLimitedDiskCache diskCache = new AgeLimitedDiskCache(cacheDir,
				liveTime);
		// 构造显示方式
		com.nostra13.universalimageloader.core.d_2 displayOption = new com.nostra13.universalimageloader.core.e_2()
				.a(true).b(true).a();

		i builder = new i(this).a()
				.a(50).a(new ThemeDiyImageDownloader(this))
				.a(displayOption);
		if (diskCache != null) {
			builder.a(diskCache);
		}

		h config = builder.b();
		com.nostra13.universalimageloader.core.f imageLoader = com.nostra13.universalimageloader.core.f.a();
		imageLoader.a(config);
		imageLoader.a(true);
	}

	protected void startBackgroundInit(ThemePathCallback l) {
		ThemeLoadThread loaderThread = new ThemeLoadThread(this, l);
		loaderThread.start();
	}

	@Override
	public void onPathSelected(String path) {
		com.gau.go.gostaticsdk.e_2.k = path;
	}

}
