/*
 * Runs on the main thread after LoadThemesTask has filled the container's theme list. It shows
 * either the list and its edit button or the empty-content view, then hides the progress indicator
 * that loadThemes showed.
 */
package com.evrotia.themediytool.localmanage;

import android.view.View;

import com.evrotia.themediytool.GlobalState;

class ApplyThemesTask implements Runnable {

	final LoadThemesTask loader;

	ApplyThemesTask(LoadThemesTask loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// A null list and an empty list both take the empty branch.
		if (loader.container.themes != null
				&& loader.container.themes.size() > 0) {
			loader.container.setThemes(loader.container.themes);
			loader.container.editBtn.setVisible(true);
			loader.container.themeList.setVisible(true);
			loader.container.noContentView.setVisibility(View.GONE);
		} else {
			loader.container.themeList.setVisible(false);
			loader.container.noContentView.setVisible(true);
			loader.container.editBtn.setVisibility(View.GONE);
		}
		
		GlobalState.getPresenter().hideProgress();
	}

}
