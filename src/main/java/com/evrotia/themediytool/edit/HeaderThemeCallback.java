/*
 * Download listener for a header theme's icon pack. Each callback hands its UI work to the main
 * thread through ThreadManager.postMain. Start posts HeaderDoneRunnable and failure posts
 * HeaderProgressRunnable. Success queues icon loads from the zip into the owner's loadCallback,
 * then posts ShowEditRunnable to hide progress.
 */
package com.evrotia.themediytool.edit;

import com.evrotia.themediytool.download.DownloadListener;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.iconloader.ThemePackageLoader;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.AppShareUtils;

import java.io.File;

class HeaderThemeCallback implements DownloadListener {
	final EditHeaderView owner;
	final ContentInfo theme;

	HeaderThemeCallback(EditHeaderView owner, ContentInfo theme) {
		this.owner = owner;
		this.theme = theme;
	}

	@Override
	public void onStart() {
		ThreadManager.postMain(new HeaderDoneRunnable(this));
	}

	/**
	 * The map id must parse as a long, or parseLong throws. The icons come from the downloaded
	 * pack, and the dock icons are loaded for the five slots 0-4.
	 */
	@Override
	public void onSuccess() {
		// The owner's pending theme and request time are set before any load is queued.
		owner.pendingTheme = theme;
		owner.requestTime = Long.parseLong(theme.getMapId());
		// Example: map id 42 gives iconPackagesDir/42.zip.
		String path = StoragePaths.iconPackagesDir + File.separator + theme.getMapId() + ".zip";
		ThemePackageLoader.getInstance().loadIcons(Long.parseLong(theme.getMapId()), path,
				AppShareUtils.defaultComponents, owner.loadCallback, true);
		for (int i = 0; i < 5; ++i) {
			ThemePackageLoader.getInstance().loadIcon(Long.parseLong(theme.getMapId()), path, i, owner.loadCallback, true);
		}

		ThreadManager.postMain(new ShowEditRunnable(this));
	}

	@Override
	public void onProgress(float percent) {
	}

	@Override
	public void onFailure() {
		ThreadManager.postMain(new HeaderProgressRunnable(this));
	}
}
