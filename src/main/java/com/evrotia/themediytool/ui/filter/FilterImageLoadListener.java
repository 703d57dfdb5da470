package com.evrotia.themediytool.ui.filter;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载监听器
 */
class FilterImageLoadListener implements com.nostra13.universalimageloader.core.d.a {
	final GLWallpaperFilterScrollerView scroller;

	FilterImageLoadListener(GLWallpaperFilterScrollerView scroller) {
		this.scroller = scroller;
	}

	@Override
	public void a(String imageUri, com.nostra13.universalimageloader.core.c.a view) {
		// 加载开始

	}

	@Override
	public void a(String imageUri, com.nostra13.universalimageloader.core.c.a view, FailReason failReason) {
		// 加载失败
		scroller.imagePath = null;

	}

	@Override
	public void a(String imageUri, com.nostra13.universalimageloader.core.c.a view, Bitmap loadedImage) {
		// 加载完成
		if (imageUri.equals(scroller.imagePath)) {
			scroller.filterLayout.setSourceBitmap(loadedImage);
		}
	}

	@Override
	public void b(String imageUri, com.nostra13.universalimageloader.core.c.a view) {
		// 取消加载
		scroller.imagePath = null;

	}
}
