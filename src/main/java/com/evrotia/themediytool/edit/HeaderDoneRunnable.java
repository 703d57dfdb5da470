package com.evrotia.themediytool.edit;

import com.evrotia.themediytool.GlobalState;

/**
 * Runs on the main thread when the download starts. It hides the loading view and reports the start
 * to the owner's listener.
 */
class HeaderDoneRunnable implements Runnable {
	final HeaderThemeCallback outer;

	HeaderDoneRunnable(HeaderThemeCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		GlobalState.getPresenter().hideProgress(false);
		if (outer.owner.listener != null) {
			outer.owner.listener.onIconDownloadStarted();
		}
	}
}
