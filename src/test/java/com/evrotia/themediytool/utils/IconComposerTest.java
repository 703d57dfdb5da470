package com.evrotia.themediytool.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IconComposerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** A layer of the given size, opaque in colour over the given columns, clear elsewhere. */
	private BitmapDrawable layer(int size, int color, int fromX, int toX) {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		for (int x = fromX; x < toX; x++) {
			for (int y = 0; y < size; y++) {
				b.setPixel(x, y, color);
			}
		}
		return new BitmapDrawable(context.getResources(), b);
	}

	@Test
	public void iconIsScaledOntoTheBackCutByTheMaskUnderTheUpon() {
		BitmapDrawable icon = layer(10, Color.RED, 0, 10);
		BitmapDrawable back = layer(40, Color.BLUE, 0, 40);
		BitmapDrawable mask = layer(40, Color.BLACK, 0, 20);
		BitmapDrawable upon = layer(40, Color.GREEN, 36, 40);

		Bitmap out = IconComposer.composeIcon(context, icon, 0.5f, back, upon, mask).getBitmap();

		assertEquals(40, out.getWidth());
		assertEquals(Color.RED, out.getPixel(25, 20)); // icon spans 10..30, mask clear here
		assertEquals(Color.BLUE, out.getPixel(15, 20)); // icon cut by the mask, back shows
		assertEquals(Color.BLUE, out.getPixel(5, 5)); // outside the scaled icon
		assertEquals(Color.GREEN, out.getPixel(38, 20)); // upon over all
	}

	@Test
	public void missingLayersLeaveTheIconAtItsOwnSize() {
		Bitmap out = IconComposer.composeIcon(context, layer(12, Color.RED, 0, 12), 1f, null, null, null)
				.getBitmap();

		assertEquals(12, out.getWidth());
		assertEquals(Color.RED, out.getPixel(0, 0));
		assertEquals(Color.RED, out.getPixel(11, 11));
	}
}
