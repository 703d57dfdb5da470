/*
 * Reloads the theme list when a file in the watched directory is created or deleted.
 */
package com.evrotia.themediytool.localmanage;

import android.os.FileObserver;

 class ThemeDirObserver extends FileObserver {
	final LocalThemeManager manager;
	public ThemeDirObserver(LocalThemeManager manager, String path) {
		super(path);
		this.manager = manager;
	}
	
	@Override
	public void onEvent(int event, String path) {
		// Masking drops flag bits outside ALL_EVENTS, so flagged CREATE or DELETE events still
		// match.
		switch (event & FileObserver.ALL_EVENTS) {
			case FileObserver.CREATE: {
			manager.refreshContainer();
			break;
			}
			case FileObserver.DELETE: {
			manager.refreshContainer();
				break;
			}
			default:
				break;
		}
	}
}
