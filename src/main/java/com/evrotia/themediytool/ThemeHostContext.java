package com.evrotia.themediytool;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Theme host basic capability, works as a channel between theme module and
 * system functions.
 * 
 */
public interface ThemeHostContext {
	/**
	 * Returns the context instance be used.
	 */
	Context getContext();

	/**
	 * Icon of the given activity component, as provided by the host.
	 */
	Drawable getActivityIcon(ComponentName component);
	/**
	 * Add a runnable to run in future.
	 * 
	 * @param runnable
	 *            The runnable to run
	 */
	void post(Runnable runnable);
}
