/*
 * Starts the whole app through ThemeDiyLaunch.start under Robolectric and checks its start-up
 * behaviour. After start-up the local page is the current page and is shown. Regaining window
 * focus leaves the status bar visible. Two back presses finish the activity, but not when 2500 ms
 * of looper time pass between them. The update alarm leads to a statistics upload, which the test
 * finds in the log.
 */
package com.evrotia.themediytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evrotia.themediytool.preferences.PreferenceHelper;
import com.evrotia.themediytool.ui.GLStartUpView;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startUpOpensTheLocalPage() {
		ActivityController<ThemeDiyActivity> app = ThemeDiyLaunch.start();
		assertTrue(GLStartUpView.isStartUpFinished());
		assertEquals(R.id.custom_id_local_main, GlobalState.getPresenter().getCurrentPageId());
		GLView page = GlobalState.getPresenter().getView(R.id.custom_id_local_main);
		assertTrue(page.isShown());
		assertFalse(app.get().isFinishing());
	}

	@Test
	public void regainingFocusKeepsTheStatusBarShown() {
		ThemeDiyActivity activity = ThemeDiyLaunch.start().get();
		// focus leaves for a dialog and comes back when it closes
		activity.onWindowFocusChanged(false);
		activity.onWindowFocusChanged(true);
		// A zero result means FLAG_FULLSCREEN is clear in the window's flags, so the status bar
		// stays visible.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void backTwiceEndsTheApp() {
		ThemeDiyActivity activity = ThemeDiyLaunch.start().get();
		pressBack(activity);
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnceThenWaitingKeepsTheApp() {
		ThemeDiyActivity activity = ThemeDiyLaunch.start().get();
		pressBack(activity);
		// The presses are 2500 ms apart on the main looper's clock, and the assertion below
		// requires that this gap does not count as a double press.
		ThemeDiyLaunch.idle(2500);
		pressBack(activity);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void updateAlarmUploadsStatistics() throws Exception {
		ThemeDiyLaunch.start();
		// 1: the check is due at the next alarm
		PreferenceHelper prefs = PreferenceHelper.getInstance("theme_diy_tool_defalut_pref");
		prefs.putLong("check_time", 1L);
		prefs.save();
		// delivered straight to the handler: it is created once per process and registered with
		// the first test's application
		ScheduleTaskHandler handler = GlobalState.getTaskHandler();
		handler.onReceive(handler.mContext, new Intent("com.evrotia.intent.action.AUTO_CHECK_UPDATE"));
		boolean uploaded = false;
		// Polls at most 50 times. Each round runs 100 ms of looper time and sleeps 100 ms of real
		// time so background threads can progress. The loop stops when a log line starting with
		// "upload from" appears.
		for (int i = 0; i < 50 && !uploaded; i++) {
			ThemeDiyLaunch.idle(100);
			Thread.sleep(100);
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				uploaded |= item.msg.startsWith("upload from");
			}
		}
		assertTrue(uploaded);
	}

	private static void pressBack(ThemeDiyActivity activity) {
		// A full press is a down event followed by an up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
