/*
 * One themed image inside a theme zip; type stays -1 until the parser assigns a ThemeConfig
 * constant.
 */
package com.evrotia.themediytool.iconloader;

import android.content.ComponentName;

public class IconEntry {
  public int type = -1;
  public String dir;
  public String fileName;
  public ComponentName componentName;
}
