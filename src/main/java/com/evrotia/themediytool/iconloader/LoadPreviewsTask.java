/*
 * Posted by IconLoaderBase.loadPreviews: decodes the theme's preview images with the requested
 * size and display options on the thread that runs the task, then passes the list and the original
 * request time to the listener.
 */
package com.evrotia.themediytool.iconloader;

import android.graphics.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

class LoadPreviewsTask implements Runnable {
  final IconLoaderBase outer;
  final String filePath;
  final ImageSize targetSize;
  final IconLoadListener listener;
  final long requestTime;
  final DisplayImageOptions options;

  LoadPreviewsTask(IconLoaderBase base, String filePath, ImageSize targetSize,
      DisplayImageOptions options, IconLoadListener listener, long requestTime) {
    this.outer = base;
    this.filePath = filePath;
    this.targetSize = targetSize;
    this.options = options;
    this.listener = listener;
    this.requestTime = requestTime;
  }

  @Override public void run() {
    // Null when the theme has no config; otherwise it may hold null slots for previews whose
    // images failed to load.
    ArrayList<BitmapDrawable> result = outer.previewDrawables(filePath, targetSize, options);
    listener.onPreviewsLoaded(requestTime, result);
  }
}
