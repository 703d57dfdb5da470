/*
 * Cancels any queued refreshTask, shows the filter container with animation, then runs the refresh
 * at once, so it does not also run later from the queue.
 */
package com.evrotia.themediytool.edit;

import com.go.gl.view.GLView;

class HeaderBackListener implements GLView.OnClickListener {
	final EditHeaderView owner;

	HeaderBackListener(EditHeaderView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(GLView view) {
		owner.removeCallbacks(owner.refreshTask);
		owner.filterContainer.setVisibleAnimated(true, true);
		owner.refreshTask.run();
	}
}
