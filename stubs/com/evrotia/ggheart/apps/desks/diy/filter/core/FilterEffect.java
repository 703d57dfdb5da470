package com.evrotia.ggheart.apps.desks.diy.filter.core;

import android.graphics.Bitmap;

/**
 * Stand-in for the launcher's image-filter core: one filter, named by its type (0 is the
 * original, no change), and the bitmap it is to be applied to.
 */
public class FilterEffect {

	/** The bitmap FilterManager.applyFilter reads. */
	public Bitmap bitmap;

	private final int type;
	private int titleResId;
	private final int[] params;

	public FilterEffect(int type, int titleResId, int[] params) {
		this.type = type;
		this.titleResId = titleResId;
		this.params = params;
	}

	public int getType() {
		return type;
	}

	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}

	/** The same filter, for another bitmap. */
	public FilterEffect copy() {
		FilterEffect effect = new FilterEffect(type, titleResId, params);
		effect.bitmap = bitmap;
		return effect;
	}
}
