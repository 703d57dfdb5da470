/*
 * Receives image-loader callbacks on behalf of the scroller and keeps its imagePath in step with
 * what is actually loaded. A finished bitmap reaches the scroller's filter layout only when its
 * URI still matches the wanted path, and a failed load clears the path.
 */
package com.evrotia.themediytool.ui.filter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载监听器
 */
class FilterImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final GLWallpaperFilterScrollerView scroller;

	FilterImageLoadListener(GLWallpaperFilterScrollerView scroller) {
		this.scroller = scroller;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// 加载开始

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// 加载失败
		scroller.imagePath = null;

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// 加载完成
		if (imageUri.equals(scroller.imagePath)) {
			// Results for an earlier path that finish late are dropped here.
			scroller.filterLayout.setSourceBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// 取消加载（新图片开始加载时旧图片的加载被取消，不清除新路径）
		if (imageUri.equals(scroller.imagePath)) {
			scroller.imagePath = null;
		}

	}
}
