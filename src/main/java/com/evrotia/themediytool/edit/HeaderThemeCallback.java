package com.evrotia.themediytool.edit;

import com.evrotia.themediytool.download.DownloadListener;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.iconloader.IconLoader;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.AppShareUtils;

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
	 * The map id must parse as a long, or parseLong throws. The dock icons are loaded for the five
	 * slots 0-4.
	 */
	@Override
	public void onSuccess() {
		owner.pendingTheme = theme;
		owner.requestTime = Long.parseLong(theme.getMapId());
		IconLoader.getInstance().loadIcons(Long.parseLong(theme.getMapId()), AppShareUtils.defaultComponents,
				owner.loadCallback, true);
		for (int i = 0; i < 5; ++i) {
			IconLoader.getInstance().loadDockIcon(Long.parseLong(theme.getMapId()), i, owner.loadCallback, true);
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
