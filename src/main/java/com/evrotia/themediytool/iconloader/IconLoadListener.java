package com.evrotia.themediytool.iconloader;

import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the results of the loaders' background tasks, each with the request id it was started
 * with. The calls arrive on the loader's thread.
 */
public interface IconLoadListener {
  void onIconLoaded(long requestTime, int index, BitmapDrawable icon);

  void onIconsLoaded(long requestTime, HashMap<ComponentName, BitmapDrawable> icons);

  void onPreviewsLoaded(long requestTime, ArrayList<BitmapDrawable> previews);

  /**
   * bitmap is null when the theme is missing.
   */
  void onBitmapLoaded(long requestTime, BitmapDrawable bitmap);

  void onIconArrayLoaded(long requestTime, SparseArray<BitmapDrawable> icons);

  /**
   * name and packageName are null when the zip has no config.
   */
  void onNameLoaded(long requestTime, String name);

  void onCurrentThemeChanged(long requestTime, String packageName);
}
