/*
 * Main-thread handler for the guide layer: message 0 carries a theme edit container and closes its
 * edit menu, completing the delayed auto-hide that the guide layer schedules after opening it.
 */
package com.evrotia.themediytool.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.themediytool.ui.GLThemeEditContainer;

class GuideHandler extends Handler {

	final GLGuideLayer owner;

	GuideHandler(GLGuideLayer layer, Looper looper) {
		super(looper);
		owner = layer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			GLThemeEditContainer container = (GLThemeEditContainer) msg.obj;
			container.setEditMenuShown(false, true, false);
			break;

		default:
			break;
		}
	}

}
