package com.evrotia.themediytool.iconloader;

import android.graphics.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Background job that loads an installed theme's preview image and reports it, null when the
 * theme is missing, with the request id.
 */
class LoadPreviewTask implements Runnable {
  final ThemeIconLoader outer;
  final String themePkg;
  final ImageSize targetSize;
  final DisplayImageOptions options;
  final IconLoadListener listener;
  final long requestTime;

  LoadPreviewTask(ThemeIconLoader outer, String themePkg, ImageSize targetSize,
      DisplayImageOptions options, IconLoadListener listener, long requestTime) {
    this.outer = outer;
    this.themePkg = themePkg;
    this.targetSize = targetSize;
    this.options = options;
    this.listener = listener;
    this.requestTime = requestTime;
  }

  /**
   * The result goes to the listener as it is, null when the theme is missing, so onBitmapLoaded
   * must accept null. The call is made on this background thread.
   */
  @Override public void run() {
    BitmapDrawable result = outer.loadPreviewImage(themePkg, targetSize, options);
    listener.onBitmapLoaded(requestTime, result);
  }
}
