package com.evrotia.themediytool.iconloader;

import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

/**
 * Background job that reads component icons from an installed theme's appfilter and reports the
 * map with the request id.
 */
class LoadThemeIconsTask implements Runnable {
  final ThemeIconLoader outer;
  final String themePkg;
  final ComponentName[] componentNames;
  final IconLoadListener listener;
  final long requestTime;

  LoadThemeIconsTask(ThemeIconLoader outer, String themePkg, ComponentName[] componentNames,
      IconLoadListener listener, long requestTime) {
    this.outer = outer;
    this.themePkg = themePkg;
    this.componentNames = componentNames;
    this.listener = listener;
    this.requestTime = requestTime;
  }

  /**
   * The map is reported as loadIconsFromAppfilter returns it, on this background thread, with the
   * request id.
   */
  @Override public void run() {
    HashMap<ComponentName, BitmapDrawable> result =
        outer.loadIconsFromAppfilter(themePkg, componentNames);
    listener.onIconsLoaded(requestTime, result);
  }
}
