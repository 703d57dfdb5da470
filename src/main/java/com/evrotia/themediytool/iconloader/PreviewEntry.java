/*
 * Location of one preview image inside a theme zip: section dir plus file name.
 */
package com.evrotia.themediytool.iconloader;

public class PreviewEntry {
  public String dir;
  public String fileName;
}
