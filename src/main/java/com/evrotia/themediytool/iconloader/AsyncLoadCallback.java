/*
 * Lets a loader's caller subclass this anonymously and override only the result its request
 * produces; any result it does not override is silently dropped.
 */
package com.evrotia.themediytool.iconloader;

import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * IconLoadListener with empty bodies, so a callback overrides only the results it uses.
 */
public abstract class AsyncLoadCallback implements IconLoadListener {
  @Override public void onIconLoaded(long requestTime, int index, BitmapDrawable icon) {
  }

  /**
   * LoadThemeIconsTask delivers its appfilter icon map here.
   */
  @Override public void onIconsLoaded(long requestTime,
      HashMap<ComponentName, BitmapDrawable> icons) {
  }

  @Override public void onPreviewsLoaded(long requestTime, ArrayList<BitmapDrawable> previews) {
  }

  @Override public void onBitmapLoaded(long requestTime, BitmapDrawable bitmap) {
  }

  /**
   * LoadDeskTask delivers the dock wallpapers here, keyed by dock index.
   */
  @Override public void onIconArrayLoaded(long requestTime, SparseArray<BitmapDrawable> icons) {
  }

  @Override public void onNameLoaded(long requestTime, String name) {
  }

  /**
   * LoadThemeInfoTask calls this with a theme zip's package name, or null when the zip has no
   * config.
   */
  @Override public void onCurrentThemeChanged(long requestTime, String packageName) {
  }
}
