/*
 * Keeps process-wide static references. The Application and two lazily built helpers are held
 * strongly. The current activity, its presenter and the filter processor are held weakly, so these
 * statics do not keep them alive. Every lazy getter and getAppContext need setApplication to have
 * run first, or they throw a NullPointerException.
 */
package com.evrotia.themediytool;

import android.app.Application;
import android.content.Context;

import com.evrotia.themediytool.utils.FilterProcessor;

import java.lang.ref.WeakReference;

/**
 * 全局静态引用
 */
public class GlobalState {
	private static WeakReference<ThemeDiyActivity> activityRef;
	private static WeakReference<ThemeViewContainer> presenterRef;
	private static StatusBarHelper screenHelper;
	private static WeakReference<FilterProcessor> filterProcessorRef;
	private static Application application;
	private static ScheduleTaskHandler taskHandler;

	public static void setApplication(Application app) {
		// Only the first Application is kept; later calls are ignored.
		if (application == null) {
			application = app;
		}
	}

	public static Context getAppContext() {
		return application.getApplicationContext();
	}

	static void setActivity(ThemeDiyActivity activity) {
		if (activity == null) {
			activityRef = null;
		} else {
			activityRef = new WeakReference<ThemeDiyActivity>(activity);
		}
	}

	public static ThemeDiyActivity getActivity() {
		return activityRef == null ? null : activityRef.get();
	}

	public static void setPresenter(ThemeViewContainer presenter) {
		if (presenter == null) {
			presenterRef = null;
		} else {
			presenterRef = new WeakReference<ThemeViewContainer>(presenter);
		}
	}

	public static ThemeViewContainer getPresenter() {
		return presenterRef == null ? null : presenterRef.get();
	}

	public static StatusBarHelper getScreenHelper() {
		if (screenHelper == null) {
			screenHelper = new StatusBarHelper(getAppContext());
		}
		return screenHelper;
	}

	public static FilterProcessor getFilterProcessor() {
		FilterProcessor processor = filterProcessorRef == null ? null : filterProcessorRef.get();
		// The weak reference may have been cleared by garbage collection, in which case a fresh
		// FilterProcessor is built and cached, so a caller can receive a different instance than
		// on an earlier call.
		if (processor == null) {
			processor = new FilterProcessor();
			filterProcessorRef = new WeakReference<FilterProcessor>(processor);
		}

		return processor;
	}

	public static ScheduleTaskHandler getTaskHandler() {
		if (taskHandler == null) {
			taskHandler = new ScheduleTaskHandler(getAppContext());
		}
		return taskHandler;
	}

	/**
	 * Drops only the activity and presenter; the Application, screen helper, task handler and
	 * filter processor survive.
	 */
	public static void clearReferences() {
		activityRef = null;
		presenterRef = null;
	}
}
