/*
 * Picks an image file name for a screen width by rounding up to a fixed size bucket and choosing
 * the webp or jpg extension, with webp support tested once per process.
 */
package com.evrotia.themediytool.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class ImageUtils {

	private final static int[] SIZES = {240, 320, 480, 540, 720, 960, 1080};

	private static int webpSupport = -1;

	public static String getImageFileName(String name, int width) {
		// Widths round up to the next bucket and are capped at the largest: 500 becomes 540, 1200
		// becomes 1080, 100 becomes 240, giving e.g. name_w540.webp.
		if (width >= SIZES[SIZES.length - 1]) {
			width = SIZES[SIZES.length - 1];
		} else {
			for (int size : SIZES) {
				if (width <= size) {
					width = size;
					break;
				}
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& supportsWebp()) {
			return name + "_w" + width + ".webp";
		} else {
			return name + "_w" + width + ".jpg";
		}
	}

	public static boolean supportsWebp() {
		// webpSupport caches the test result: -1 not yet tested, 1 decoded, 0 failed or threw.
		if (webpSupport == -1) {
			// small RIFF lossless webp image; decoding fails if webp is unsupported
			byte[] rawImage = {
					/* 00000000 */ 0x52, 0x49, 0x46, 0x46, 0x1A, 0x00, 0x00, 0x00, 0x57, 0x45, 0x42,
					0x50, 0x56, 0x50, 0x38, 0x4C,
					/* 00000010 */ 0x0D, 0x00, 0x00, 0x00, 0x2F, 0x00, 0x00, 0x00, 0x10, 0x07, 0x10,
					0x11, 0x11, (byte) 0x88, (byte) 0x88, (byte) 0xFE,
					/* 00000020 */ 0x07, 00
			};
			try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
				if (bitmap != null) {
					webpSupport = 1;
					bitmap.recycle();
				} else {
					webpSupport = 0;
				}
			} catch (Exception e) {
				webpSupport = 0;
				e.printStackTrace();
			}
		}
		return webpSupport == 1;
	}
}
