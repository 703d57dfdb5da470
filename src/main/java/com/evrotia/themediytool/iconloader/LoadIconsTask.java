/*
 * Posted by IconLoaderBase.loadIcons: resolves icons for the given components on the thread that
 * runs the task and hands the map to the listener with the original request time, which receivers
 * compare to discard outdated results.
 */
package com.evrotia.themediytool.iconloader;

import android.content.ComponentName;

import java.util.HashMap;

class LoadIconsTask implements Runnable {
  final IconLoaderBase outer;
  final String filePath;
  @SuppressWarnings("rawtypes")
  final ComponentName[] appNames;
  final IconLoadListener listener;
  final long requestTime;

  LoadIconsTask(IconLoaderBase outer, String filePath, @SuppressWarnings("rawtypes")
  ComponentName[] appNames, IconLoadListener listener, long requestTime) {
    this.outer = outer;
    this.filePath = filePath;
    this.appNames = appNames;
    this.listener = listener;
    this.requestTime = requestTime;
  }

  @Override public void run() {
    @SuppressWarnings("rawtypes")
    HashMap result = outer.resolveIcons(filePath, appNames);
    // The map is never null, but is empty when the theme has no config.
    listener.onIconsLoaded(requestTime, result);
  }
}
