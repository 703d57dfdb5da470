/*
 * Supplies filtered bitmaps by position by delegating to the layout's renderFilter. The ready and
 * load-complete notifications are accepted but do nothing.
 */
package com.evrotia.themediytool.ui.filter;

import android.graphics.Bitmap;

/**
 * Filter重绘Adapter的图片提供器
 */
class LayoutImageProvider implements FilterBitmapProvider {
	final GLWallpaperFilterLinearLayout layout;

	LayoutImageProvider(GLWallpaperFilterLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onBitmapReady(int position) {
	}

	@Override
	public Bitmap getBitmap(int position) {
		return layout.renderFilter(position);
	}

	@Override
	public void onLoadComplete() {

	}
}
