/*
 * Provides the host context for the theme app. The context comes from global application state,
 * and posted work runs on the shared async executor. Activity icons are looked up by package name
 * through the package manager.
 */
package com.evrotia.themediytool;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.AppShareUtils;

/**
 * <br>Description 应用上下文实现
 */
class AppEnvironment implements ThemeHostContext {

	final ThemeDiyApp app;

	AppEnvironment(ThemeDiyApp app) {
		this.app = app;
	}

	@Override
	public Context getContext() {
		return GlobalState.getAppContext();
	}

	@Override
	public void post(Runnable run) {
		ThreadManager.executeAsync(run);
	}

	@Override
	public Drawable getActivityIcon(ComponentName name) {
		PackageManager pm = getContext().getPackageManager();
		Drawable d = null;
		try {
			d = pm.getApplicationIcon(name.getPackageName());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing package or a null icon falls back to the resource-based icon helper, keyed by
		// the full component name.
		if (d == null) {
			d = AppShareUtils.getAppIcon(app.getResources(), name);
		}
		return d;
	}

}
