/*
 * Drives SaveThemeDialog inside a started ThemeDiyActivity: setUp builds the dialog on the live
 * activity and calls initViews before show, and tearDown takes the activity through pause, stop
 * and destroy. One test writes a JPEG wallpaper, applies a filter and reads the first two bytes of
 * the _filter output. The other finishes the activity before it dismisses the dialog.
 */
package com.evrotia.themediytool.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterManager;
import com.evrotia.themediytool.ThemeDiyActivity;
import com.evrotia.themediytool.ThemeDiyLaunch;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.edit.EditItemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The save dialog's own rules: the filtered wallpaper's format, and closing while the app ends. */
@RunWith(RobolectricTestRunner.class)
public class SaveThemeDialogTest {

	private ActivityController<ThemeDiyActivity> app;
	private SaveThemeDialog dialog;

	@Before
	public void setUp() {
		app = ThemeDiyLaunch.start();
		dialog = new SaveThemeDialog(app.get());
		dialog.initViews();
		dialog.show();
	}

	@After
	public void tearDown() {
		app.pause().stop().destroy();
	}

	@Test
	public void aFilteredJpegWallpaperIsWrittenAsJpeg() throws Exception {
		Bitmap sky = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		sky.eraseColor(0xFF2196F3);
		new File(StoragePaths.wallpapersDir).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.wallpapersDir, "sky.jpg"))) {
			sky.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		dialog.editInfo = new EditItemInfo();
		// The first filter of group 0 is used; the test checks only the output's format, not its
		// pixels.
		dialog.editInfo.setFilter(FilterManager.getInstance(app.get()).getFilters(0).get(0));
		// With name "sky" and extension ".jpg", the result is read back below as sky_filter.jpg in
		// the same wallpapers folder.
		dialog.saveFilteredBitmap("sky", ".jpg");

		byte[] filtered = Files.readAllBytes(new File(StoragePaths.wallpapersDir, "sky_filter.jpg").toPath());
		// a JPEG starts with FF D8, a PNG with 89 50
		assertEquals((byte) 0xFF, filtered[0]);
		assertEquals((byte) 0xD8, filtered[1]);
	}

	@Test
	public void dismissingWhileTheActivityFinishesClosesTheDialog() {
		// finish() comes first, so the dismiss happens while the activity is finishing, and the
		// dialog must still stop showing.
		app.get().finish();
		dialog.dismiss();
		assertFalse(dialog.isShowing());
	}
}
