/*
 * Runs on the main thread after onSuccess has queued the icon loads, and only hides the progress
 * indicator.
 */
package com.evrotia.themediytool.edit;

import com.evrotia.themediytool.GlobalState;

class ShowEditRunnable implements Runnable {
	final HeaderThemeCallback outer;

	ShowEditRunnable(HeaderThemeCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		GlobalState.getPresenter().hideProgress();
	}
}
