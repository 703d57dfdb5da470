/*
 * Clears the given activity's mExitFlag field when run, and holds no other state.
 */
package com.evrotia.themediytool;

class ResetFlagTask implements Runnable {

	final ThemeDiyActivity activity;

	ResetFlagTask(ThemeDiyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mExitFlag = false;
	}

}
