package com.evrotia.ggheart.apps.desks.diy.filter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the launcher's image-filter core: a few colour filters, each applied through a
 * colour matrix.
 */
public class FilterManager {

	/** Set when the filter core can't be used; callers then leave the manager alone. */
	public static boolean disabled;

	private static final int GREY = 1;
	private static final int SEPIA = 2;
	private static final int VIVID = 3;
	private static final int WARM = 4;
	private static final int COOL = 5;

	private static FilterManager sInstance;

	public static synchronized FilterManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FilterManager();
		}
		return sInstance;
	}

	/** A new list of the filters of a group; group 0, the colour filters, is the only one. */
	public List<FilterEffect> getFilters(int group) {
		List<FilterEffect> filters = new ArrayList<FilterEffect>();
		if (group == 0) {
			for (int type = GREY; type <= COOL; type++) {
				filters.add(new FilterEffect(type, 0, new int[0]));
			}
		}
		return filters;
	}

	/** A new bitmap, the size of the effect's bitmap, with the effect's filter applied. */
	public Bitmap applyFilter(FilterEffect effect) {
		Bitmap source = effect.bitmap;
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(matrixOf(effect.getType())));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}

	private static ColorMatrix matrixOf(int type) {
		ColorMatrix matrix = new ColorMatrix();
		switch (type) {
			case GREY:
				matrix.setSaturation(0f);
				break;
			case SEPIA:
				matrix.setSaturation(0f);
				ColorMatrix tint = new ColorMatrix();
				tint.setScale(1f, 0.9f, 0.7f, 1f);
				matrix.postConcat(tint);
				break;
			case VIVID:
				matrix.setSaturation(1.6f);
				break;
			case WARM:
				matrix.setScale(1.1f, 1f, 0.85f, 1f);
				break;
			case COOL:
				matrix.setScale(0.85f, 1f, 1.1f, 1f);
				break;
			default:
				break;
		}
		return matrix;
	}
}
