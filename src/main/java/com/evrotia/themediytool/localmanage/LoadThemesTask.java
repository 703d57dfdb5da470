/*
 * Background job started by GLLocalContainerView.loadThemes. Holding the container's dataLock, it
 * copies the default themes, queries the current theme and stores the listed theme files in
 * container.themes. It then posts ApplyThemesTask to the main thread to show the result.
 */
package com.evrotia.themediytool.localmanage;

import com.evrotia.themediytool.task.ThreadManager;

class LoadThemesTask implements Runnable {

	final GLLocalContainerView container;
	
	LoadThemesTask(GLLocalContainerView container) {
		this.container = container;
	}
	
	@Override
	public void run() {
		synchronized (container.dataLock) {
			// copy default theme
			LocalThemeManager localThemeManager = LocalThemeManager
					.getInstance();
			localThemeManager.copyDefaultThemes();
			// query current theme status
			localThemeManager.queryCurrentTheme();
			// List installed theme
			container.themes = localThemeManager.listThemeFiles();
		}

		// Posted after the lock is released, so ApplyThemesTask reads themes without holding
		// dataLock.
		ThreadManager.postMain(new ApplyThemesTask(this));
	}
}
