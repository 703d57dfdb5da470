/*
 * Click handler for the side bar switch that flips LocalThemeManager's state: a click while it is
 * running stops it, otherwise the click starts it.
 */
package com.evrotia.themediytool.localmanage;

import com.go.gl.view.GLView;

class SideBarToggleListener implements GLView.OnClickListener {

	final GLLocalManageAndSideBarContainer container;

	SideBarToggleListener(GLLocalManageAndSideBarContainer ct) {
		container = ct;
	}

	@Override
	public void onClick(GLView v) {
		if (container.manager.isRunning()) {
			LocalThemeManager.getInstance().notifyStopped();
		} else {
			LocalThemeManager.getInstance().notifyStarted();
		}
	}
}
