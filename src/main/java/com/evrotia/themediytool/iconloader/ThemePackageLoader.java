package com.evrotia.themediytool.iconloader;

import com.evrotia.themediytool.CallbackHolder;

import java.util.ArrayList;

/**
 * The loader of theme zips: one instance, so every caller shares the parsed configs. Besides
 * IconLoaderBase's previews and icons it answers the theme's title and package name.
 */
public class ThemePackageLoader extends IconLoaderBase {
  private static ThemePackageLoader instance;

  private ThemePackageLoader() {
  }

  /**
   * Made lazily under the class lock, so concurrent first calls get the same instance and share
   * its parsed configs.
   */
  public static synchronized ThemePackageLoader getInstance() {
    if (instance == null) {
      instance = new ThemePackageLoader();
    }
    return instance;
  }

  /**
   * Load the theme's title from its config, null when there is no config.
   *
   * @param requestTime The request id passed back to the listener.
   * @param filePath The path of file.
   * @param listener The data callback (onNameLoaded), required when loading asynchronously.
   * @param async Whether to load on a background thread.
   * @return The title when loading synchronously, otherwise null.
   */
  public String loadThemeName(long requestTime, String filePath, IconLoadListener listener,
      boolean async) {
    if (async) {
      // Checked before posting, so a missing listener fails on the caller's thread, not later
      // inside the task.
      if (listener == null) {
        throw new IllegalArgumentException("listener cannot be null");
      }

      // The task calls back into this method with async false, so the config is read on the thread
      // that runs the task.
      CallbackHolder.getCallback().post(new LoadThemeInfoTask(this, filePath, false, listener,
          requestTime));
      return null;
    }
    // A missing config gives null, the same as the async path returns.
    ThemeConfig config = getConfig(filePath);
    return config != null ? config.getTitle() : null;
  }

  /**
   * Load the theme's package name from its config, null when there is no config.
   *
   * @param requestTime The request id passed back to the listener.
   * @param filePath The path of file.
   * @param listener The data callback (onCurrentThemeChanged), required when loading
   *     asynchronously.
   * @param async Whether to load on a background thread.
   * @return The package name when loading synchronously, otherwise null.
   */
  public String loadThemePackageName(long requestTime, String filePath, IconLoadListener listener,
      boolean async) {
    if (async) {
      if (listener == null) {
        throw new IllegalArgumentException("listener cannot be null");
      }

      CallbackHolder.getCallback().post(new LoadThemeInfoTask(this, filePath, true, listener,
          requestTime));
      return null;
    }
    ThemeConfig config = getConfig(filePath);
    return config != null ? config.getPackageName() : null;
  }

  /**
   * The file names of the theme's wallpapers, null when there is no config.
   */
  public String[] getWallpapers(String filePath) {
    ThemeConfig config = getConfig(filePath);
    if (config == null) {
      return null;
    }
    // One name per wallpaper entry, in config order; an empty list gives an empty array, not null.
    ArrayList<WallpaperEntry> entries = config.getWallpapers();
    String[] names = new String[entries.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = entries.get(i).fileName;
    }
    return names;
  }
}
