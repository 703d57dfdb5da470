package com.evrotia.themediytool.iconloader;

/**
 * Background job that reports a theme zip's title, or its package name when wantsPackageName is set,
 * null when there is no config, with the request id.
 */
class LoadThemeInfoTask implements Runnable {
  final ThemePackageLoader outer;
  final String filePath;
  final boolean wantsPackageName;
  final IconLoadListener listener;
  final long requestTime;

  LoadThemeInfoTask(ThemePackageLoader outer, String filePath, boolean wantsPackageName,
      IconLoadListener listener, long requestTime) {
    this.outer = outer;
    this.filePath = filePath;
    this.wantsPackageName = wantsPackageName;
    this.listener = listener;
    this.requestTime = requestTime;
  }

  /**
   * Calls the loaders with async false and no listener, since this already runs on the posted
   * thread. With async true and a null listener they would throw.
   */
  @Override public void run() {
    if (wantsPackageName) {
      listener.onCurrentThemeChanged(requestTime,
          outer.loadThemePackageName(requestTime, filePath, null, false));
    } else {
      listener.onNameLoaded(requestTime, outer.loadThemeName(requestTime, filePath, null, false));
    }
  }
}
