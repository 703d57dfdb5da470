/*
 * Process-wide singleton that wraps Universal Image Loader to fetch the filter's source image,
 * either through a shared non-view target with a fixed size or at full size, passing results to
 * the caller's listeners. The display options are built on the first call and reused by the target
 * branch. The target is created once, with the first call's path, width and height. Later calls
 * reuse it, so their width and height are not applied.
 */
package com.evrotia.themediytool.ui.filter;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 滤镜功能的图片加载器（用于加载缩小的原图）
 */
public class FilterSourceImageLoader {
	private DisplayImageOptions displayOptions;
	protected com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware;

	private static FilterSourceImageLoader instance;

	/**
	 * This is not synchronized: the first call creates the instance, and every later call returns
	 * that same object.
	 */
	public static FilterSourceImageLoader getInstance() {
		if (instance == null) {
			instance = new FilterSourceImageLoader();
		}
		return instance;
	}

	private FilterSourceImageLoader() {

	}

	public void loadImage(boolean loadOriginalSize, int width, int height, String imagePath,
			com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener,
			com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener imageLoadingProgressListener) {
		// Built once and shared by all later requests, and cached both in memory and on disk.
		if (displayOptions == null) {
			BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
			decodingOptions.inSampleSize = 2;
			displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.decodingOptions(decodingOptions).build();
		}
		if (!loadOriginalSize) {
			if (imageAware == null) {
				imageAware = new com.nostra13.universalimageloader.core.imageaware.NonViewAware(imagePath,
						new com.nostra13.universalimageloader.core.assist.ImageSize(width, height),
						ViewScaleType.CROP);
			}
			// Any earlier request bound to the shared target is detached before the new one
			// starts. Only the latest path can then deliver to it.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageAware);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imagePath,
					imageAware, displayOptions, imageLoadingListener,
					imageLoadingProgressListener);
		} else {
			// The full-size branch passes a null size and null options, so the loader's configured
			// defaults apply. No shared target is used, so earlier requests are not cancelled.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imagePath,
					(com.nostra13.universalimageloader.core.assist.ImageSize) null, (DisplayImageOptions) null,
					imageLoadingListener, imageLoadingProgressListener);
		}
	}
}
