package com.evrotia.themediytool.iconloader;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

/**
 * Background job that reads an installed theme's dock wallpapers and reports them, by dock index,
 * with the request id.
 */
class LoadDeskTask implements Runnable {
  final ThemeIconLoader outer;
  final String themePkg;
  final IconLoadListener listener;
  final long requestTime;

  LoadDeskTask(ThemeIconLoader outer, String themePkg, IconLoadListener listener,
      long requestTime) {
    this.outer = outer;
    this.themePkg = themePkg;
    this.listener = listener;
    this.requestTime = requestTime;
  }

  /**
   * Runs on whatever thread it is posted to and calls the listener there, with the requestTime
   * given at creation so the caller can match the result to its request.
   */
  @Override public void run() {
    SparseArray<BitmapDrawable> result = outer.parseDeskWallpapers(themePkg);
    listener.onIconArrayLoaded(requestTime, result);
  }
}
