/*
 * Holds what IconLoaderBase parses from a theme's config.xml: title, package, scale, folder entry,
 * image lists and icon lookups by component, dock index and menu id. List fields stay null until
 * their setters run, which loadConfig does before parsing; the component, dock and menu lookups
 * are created on their first insert.
 */
package com.evrotia.themediytool.iconloader;

import android.content.ComponentName;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused") public class ThemeConfig {

  /**
   * Type tags the parser stores in IconEntry.type; the put and add methods below check them and
   * silently drop entries of any other type, so putDockIcon ignores an ICON_BASE entry.
   */
  public static final int ICON_COMPONENT = 0;
  public static final int ICON_BASE = 1;
  public static final int ICON_MASK = 2;
  public static final int ICON_UPON = 3;
  public static final int ICON_DOCK = 4;
  public static final int ICON_MENU_FOLDER = 5;
  public static final int ICON_MENU = 6;

  private String title;
  private String packageName;
  private ArrayList<PreviewEntry> previews;
  private ArrayList<WallpaperEntry> wallpapers;
  private HashMap<ComponentName, IconEntry> componentIcons;
  private ArrayList<IconEntry> iconBases;
  private ArrayList<IconEntry> iconMasks;
  private ArrayList<IconEntry> iconUpons;
  private SparseArray<IconEntry> dockIcons;
  private SparseArray<IconEntry> menuIcons;
  /**
   * Defaults to 1, the same value IconLoaderBase.getScale returns when no config exists.
   */
  private float scale = 1.f;
  private IconEntry folder;

  /**
   * Set title.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Set package name.
   */
  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String getPackageName() {
    return packageName;
  }

  public ArrayList<IconEntry> getIconUpons() {
    return iconUpons;
  }

  public void setIconUpons(ArrayList<IconEntry> iconUpons) {
    this.iconUpons = iconUpons;
  }

  public ArrayList<PreviewEntry> getPreviews() {
    return previews;
  }

  public void setPreviews(ArrayList<PreviewEntry> previews) {
    this.previews = previews;
  }

  public ArrayList<WallpaperEntry> getWallpapers() {
    return wallpapers;
  }

  public void setWallpapers(ArrayList<WallpaperEntry> wallpaper) {
    this.wallpapers = wallpaper;
  }

  public ArrayList<IconEntry> getIconBases() {
    return iconBases;
  }

  public void setIconBases(ArrayList<IconEntry> iconBases) {
    this.iconBases = iconBases;
  }

  public ArrayList<IconEntry> getIconMasks() {
    return iconMasks;
  }

  public void setIconMasks(ArrayList<IconEntry> iconMasks) {
    this.iconMasks = iconMasks;
  }

  /**
   * Keyed by componentName, so a second entry for the same component replaces the first, and a
   * null componentName becomes the map's null key.
   */
  public void addComponentIcon(IconEntry icon) {
    if (icon.type == ICON_COMPONENT) {
      if (componentIcons == null) {
        componentIcons = new HashMap<ComponentName, IconEntry>();
      }
      componentIcons.put(icon.componentName, icon);
    }
  }

  /**
   * Null both when no component icon was ever added and when this component has none.
   */
  public IconEntry getComponentIcon(ComponentName name) {
    return componentIcons != null ? componentIcons.get(name) : null;
  }

  /**
   * Duplicate indexes keep the last entry; indexes never put return null from getDockIcon.
   */
  public void putDockIcon(int index, IconEntry icon) {
    if (icon.type == ICON_DOCK) {
      if (dockIcons == null) {
        dockIcons = new SparseArray<IconEntry>();
      }
      dockIcons.put(index, icon);
    }
  }

  public IconEntry getDockIcon(int index) {
    return dockIcons != null ? dockIcons.get(index) : null;
  }

  /**
   * Keyed by the menuicons id attribute, with the same type check and lazy creation as
   * putDockIcon.
   */
  public void putMenuIcon(int index, IconEntry icon) {
    if (icon.type == ICON_MENU) {
      if (menuIcons == null) {
        menuIcons = new SparseArray<IconEntry>();
      }
      menuIcons.put(index, icon);
    }
  }

  /**
   * @param scale the scale to set
   */
  public void setScale(float scale) {
    this.scale = scale;
  }

  /**
   * @return the scale
   */
  public float getScale() {
    return scale;
  }

  /**
   * Replaced by each folder tag; unlike the put methods, no type check is made here.
   */
  public void setFolder(IconEntry entry) {
    folder = entry;
  }
}
