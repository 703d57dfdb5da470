package com.evrotia.themediytool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void saveBitmapWritesIntoMissingFoldersAndDecodesBack() {
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.MAGENTA);
		String path = tmp.getRoot() + "/theme/wallpaper/w.png";

		assertTrue(BitmapUtils.saveBitmap(bitmap, path));
		Bitmap back = BitmapUtils.decodeFile(path);
		assertEquals(3, back.getWidth());
		assertEquals(Color.MAGENTA, back.getPixel(2, 1));
		// nothing captured: nothing written
		assertFalse(BitmapUtils.saveBitmap(null, tmp.getRoot() + "/p.jpg", Bitmap.CompressFormat.JPEG));
	}
}
