/*
 * Main-thread failure handler that hides the progress indicator and, if the header has a listener,
 * reports onDone(false).
 */
package com.evrotia.themediytool.edit;

import com.evrotia.themediytool.GlobalState;

class HeaderProgressRunnable implements Runnable {
	final HeaderThemeCallback outer;

	HeaderProgressRunnable(HeaderThemeCallback outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		GlobalState.getPresenter().hideProgress();
		if (outer.owner.listener != null) {
			outer.owner.listener.onDone(false);
		}
	}
}
