package com.evrotia.themediytool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * Composes a theme's icon for an app the theme has no icon for: the app's icon, scaled by the
 * theme's factor and centred, has the mask's opaque pixels cut out of it; the back goes under it
 * and the upon over it. Any layer may be null. The result has the size of the first layer present
 * among back, upon and mask, else the icon's size.
 */
public class IconComposer {

	public static BitmapDrawable composeIcon(Context context, BitmapDrawable icon, float scale,
			BitmapDrawable back, BitmapDrawable upon, BitmapDrawable mask) {
		Bitmap iconBitmap = bitmapOf(icon);
		Bitmap backBitmap = bitmapOf(back);
		Bitmap uponBitmap = bitmapOf(upon);
		Bitmap maskBitmap = bitmapOf(mask);
		Bitmap sizeSource = backBitmap != null ? backBitmap
				: uponBitmap != null ? uponBitmap : maskBitmap != null ? maskBitmap : iconBitmap;
		if (sizeSource == null) {
			return null;
		}
		int width = sizeSource.getWidth();
		int height = sizeSource.getHeight();
		Rect bounds = new Rect(0, 0, width, height);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		if (iconBitmap != null) {
			float w = width * scale;
			float h = height * scale;
			RectF dst = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
			canvas.drawBitmap(iconBitmap, null, dst, paint);
		}
		if (maskBitmap != null) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			canvas.drawBitmap(maskBitmap, null, bounds, paint);
		}
		if (backBitmap != null) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
			canvas.drawBitmap(backBitmap, null, bounds, paint);
		}
		paint.setXfermode(null);
		if (uponBitmap != null) {
			canvas.drawBitmap(uponBitmap, null, bounds, paint);
		}
		return new BitmapDrawable(context.getResources(), result);
	}

	private static Bitmap bitmapOf(BitmapDrawable drawable) {
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = drawable.getBitmap();
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}
}
