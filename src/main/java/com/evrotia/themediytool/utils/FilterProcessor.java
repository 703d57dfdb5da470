/*
 * Wraps the shared FilterManager to load the filter list once, with an original entry in front,
 * and to apply a chosen effect to a bitmap.
 */
package com.evrotia.themediytool.utils;

import android.graphics.Bitmap;

import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterEffect;
import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterManager;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;

import java.util.List;

public class FilterProcessor {
	private List<FilterEffect> filterList;
	private FilterManager filterManager;

	public FilterProcessor() {
		initFilters();
	}

	private void initFilters() {
		if (filterManager == null && !FilterManager.disabled) {
			filterManager = FilterManager.getInstance(GlobalState.getAppContext());
		}
		// With FilterManager.disabled there is no filter manager and no filters.
		if (filterManager != null && (filterList == null || filterList.isEmpty())) {
			this.filterList = filterManager.getFilters(0);
			FilterEffect originalEffect = new FilterEffect(0, R.string.filter_type_original,
					new int[] {703, 716});
			originalEffect.setTitleResId(R.string.filter_type_original);
			// Inserted at index 0 so the original entry comes first in filterList, ahead of the
			// manager's filters.
			this.filterList.add(0, originalEffect);
		}
	}

	/**
	 * 应用滤镜效果
	 */
	public Bitmap applyFilter(FilterEffect filterEffect, Bitmap bitmap) {
		Bitmap filterBitmap = null;
		if (filterEffect != null) {
			// Working on a copy keeps the caller's effect unchanged when the bitmap is attached;
			// an OutOfMemoryError during filtering is logged and null is returned, as it is for a
			// null effect.
			FilterEffect effect = filterEffect.copy();
			effect.bitmap = bitmap;
			try {
				filterBitmap = filterManager.applyFilter(effect);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return filterBitmap;
	}
}
