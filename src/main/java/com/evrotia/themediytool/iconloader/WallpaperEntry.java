/*
 * Location of one wallpaper image inside a theme zip: section dir plus file name.
 */
package com.evrotia.themediytool.iconloader;

public class WallpaperEntry {
  public String dir;
  public String fileName;
}
