/*
 * Opens EditEnsureView the way a user does: the theme folder is emptied, the bundled default theme
 * zip is copied in under a made-theme name, the app starts and the first item of the local list is
 * clicked. With the launcher package installed, apply sends a broadcast. Without it, apply shows a
 * dialog whose OK opens the store page. Delete removes the zip and returns to the local list.
 * waitShown polls the local page between idle runs because the list fills in over time.
 */
package com.evrotia.themediytool.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeDiyActivity;
import com.evrotia.themediytool.ThemeDiyLaunch;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.dialog.SimpleDialog;
import com.go.gl.view.GLView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The finished-theme page, opened from the local list's theme. */
@RunWith(RobolectricTestRunner.class)
public class EditEnsureViewTest {

	private ActivityController<ThemeDiyActivity> app;
	private ThemeDiyActivity activity;
	private File zip;
	private EditEnsureView page;

	@Before
	public void openThePage() throws Exception {
		// With leftover zips removed, the copied theme is the only item, so left_item is that
		// theme.
		File[] themes = new File(StoragePaths.themePackagesDir).listFiles();
		for (int i = 0; themes != null && i < themes.length; i++) {
			themes[i].delete();
		}
		zip = new File(StoragePaths.themePackagesDir, "com.evrotia.themediytool.golauncher.1.zip");
		zip.getParentFile().mkdirs();
		// the bundled default theme, saved as a made theme
		InputStream in = RuntimeEnvironment.getApplication().getAssets()
				.open("themes/diytheme_golauncher_default_v1.0.zip");
		FileOutputStream out = new FileOutputStream(zip);
		// out is closed before the app starts, so the zip is complete when the list reads it.
		in.transferTo(out);
		out.close();
		app = ThemeDiyLaunch.start();
		activity = app.get();
		View item = waitShown(R.id.left_item);
		item.performClick();
		// Gives the page switch started by the click time to run before the page is looked up.
		ThemeDiyLaunch.idle(500);
		page = (EditEnsureView) GlobalState.getPresenter().getView(R.id.custom_id_edit_ensure);
		assertTrue(page.isShown());
		// Confirms that the page holds the copied zip and not some other theme.
		assertEquals(zip.getPath(), page.themeData.getFilePath());
	}

	@After
	public void closeTheApp() {
		app.pause().stop().destroy();
	}

	@Test
	public void applySendsTheThemeToTheLauncher() {
		// The apply path sends its broadcast only when a package with this name is present, as the
		// next test shows by leaving it out.
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "com.gau.go.launcherex";
		launcher.versionCode = 510;
		shadowOf(activity.getPackageManager()).installPackage(launcher);

		page.findViewById(R.id.edit_ensure_button).performClick();

		Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.gau.go.launcherex.MyThemes.mythemeaction_pre", sent.getAction());
		// The extra is the package named inside the zip (ending in default), not the zip's file
		// name (ending in 1).
		assertEquals("com.evrotia.themediytool.golauncher.default", sent.getStringExtra("pkgname"));
	}

	@Test
	public void applyWithoutTheLauncherOffersItsDownload() {
		page.findViewById(R.id.edit_ensure_button).performClick();

		SimpleDialog dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// No broadcast is sent while the dialog is waiting for an answer.
		assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
		dialog.findViewById(R.id.dialog_ok_button).performClick();
		Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertTrue(store.getDataString().contains("details?id=com.gau.go.launcherex"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void deleteRemovesTheThemeAndTheListDropsIt() {
		page.findViewById(R.id.edit_simple_title_delete).performClick();
		// Delete asks for confirmation first; OK on the latest dialog confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();

		assertFalse(zip.exists());
		assertEquals(R.id.custom_id_local_main, GlobalState.getPresenter().getCurrentPageId());
		// With the only theme gone, the list shows its no-content view; waitShown throws if the
		// view does not show in time.
		waitShown(R.id.no_content_view);
	}

	/** Runs the app until the local page's view is shown. */
	private static View waitShown(int viewId) {
		// The search always runs under the local main page, whatever viewId is.
		GLView page = GlobalState.getPresenter().getView(R.id.custom_id_local_main);
		// Up to 100 rounds, each an idle(100) followed by a real 50 ms sleep, so other threads get
		// wall time between looper runs.
		for (int i = 0; i < 100; i++) {
			View view = page.findViewById(viewId);
			if (view != null && view.isShown()) {
				return view;
			}
			ThemeDiyLaunch.idle(100);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("not shown");
	}
}
