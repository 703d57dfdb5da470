/*
 * Reads a theme zip's config.xml into a cached ThemeConfig per zip path and loads the previews,
 * app icons and dock icons it lists as BitmapDrawables. getConfig parses lazily under lock through
 * loadConfig and the parse helpers; every loader goes through it and then loadBitmap, which
 * fetches each zip entry through Universal Image Loader with a ThemeDiyScheme.ZIP URI. Each public
 * load method either runs synchronously and returns its result, or posts a task to
 * CallbackHolder's callback that calls the package-private resolver and hands the result, tagged
 * with the request time, to an IconLoadListener. Apps without an explicit icon get one composed
 * from randomly chosen theme layers.
 */
package com.evrotia.themediytool.iconloader;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evrotia.themediytool.CallbackHolder;
import com.evrotia.themediytool.imageloader.ThemeDiyScheme;
import com.evrotia.themediytool.utils.BitmapUtils;
import com.evrotia.themediytool.utils.IconComposer;
import com.evrotia.themediytool.utils.ZipUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class IconLoaderBase {
  /**
   * Maps zip path to parsed config; null until the first getConfig call, and only read or changed
   * while holding lock.
   */
  private HashMap<String, ThemeConfig> configs;
  /**
   * Guards configs in getConfig and removeConfig; being protected, subclasses can synchronize on
   * the same monitor.
   */
  protected Object lock = new Object();

  IconLoaderBase() {
  }

  /**
   * Writes configs, so it must run with lock held; getConfig is its only caller.
   */
  private void loadConfig(String filePath) {
    InputStream is = null;
    try {
      is =
          ZipUtils.getZipEntryStream(filePath, "config.xml");
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      XmlPullParser pp = factory.newPullParser();
      int eventType = pp.getEventType();
      pp.setInput(is, "UTF-8");
      ThemeConfig config = new ThemeConfig();
      // Registered before parsing, so an exception partway through leaves a partly filled config
      // cached, and later getConfig calls do not retry it.
      configs.put(filePath, config);
      // The five lists start empty so callers can iterate them even when the XML has no matching
      // section; component, dock and menu lookups are instead created by ThemeConfig on first
      // insert.
      config.setPreviews(new ArrayList<PreviewEntry>());
      config.setIconBases(new ArrayList<IconEntry>());
      config.setIconUpons(new ArrayList<IconEntry>());
      config.setIconMasks(new ArrayList<IconEntry>());
      config.setWallpapers(new ArrayList<WallpaperEntry>());
      while (XmlPullParser.END_DOCUMENT != eventType) {
        switch (eventType) {
          // Only start tags are dispatched; a section parser consumes events up to its own end
          // tag, and the pp.next() below then moves past that tag.
          case XmlPullParser.START_TAG: {
            String str = pp.getName();
            if ("title".equals(str)) {
              config.setTitle(pp.nextText());
            } else if ("package".equals(str)) {
              config.setPackageName(pp.nextText());
            } else if ("icons".equals(str)) {
              parseIcons(pp, pp.getAttributeValue(null, "dir"), config);
            } else if ("iconbases".equals(str)) {
              parseIconBases(pp, pp.getAttributeValue(null, "dir"), config);
            } else if ("iconupons".equals(str)) {
              parseIconUpons(pp, pp.getAttributeValue(null, "dir"), config);
            } else if ("iconmasks".equals(str)) {
              parseIconMasks(pp, pp.getAttributeValue(null, "dir"), config);
            } else if ("previews".equals(str)) {
              parsePreviews(pp, pp.getAttributeValue(null, "dir"), config);
            } else if ("wallpapers".equals(str)) {
              parseWallpapers(pp, pp.getAttributeValue(null, "dir"), config);
            } else if ("scale".equals(str)) {
              // A missing factor attribute makes parseFloat throw NullPointerException and a
              // malformed one NumberFormatException; either ends the parse through the catch
              // below, so later sections are never read.
              config.setScale(Float.parseFloat(pp.getAttributeValue(null, "factor")));
            }  else if ("dockicons".equals(str)) {
              parseDockIcons(pp, pp.getAttributeValue(null, "dir"), config);
            } else if ("menuicons".equals(str)) {
              parseMenuIcons(pp, pp.getAttributeValue(null, "dir"), config);
            } else if ("folder".equals(str)) {
              // A folder is a single entry; a later folder tag replaces an earlier one.
              String folderDir = pp.getAttributeValue(null, "dir");
              String background = pp.getAttributeValue(null, "bg");
              IconEntry iEntry = new IconEntry();
              iEntry.type = ThemeConfig.ICON_MENU_FOLDER;
              iEntry.dir = folderDir;
              iEntry.fileName = background;
              config.setFolder(iEntry);
            }
          }
            break;
          default:
        }
        eventType = pp.next();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != is) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Reads the icon children of an icons element until its matching end tag, recording each as a
   * component icon under the section's dir.
   */
  private void parseIcons(XmlPullParser pp, String dir, ThemeConfig config)
      throws XmlPullParserException, IOException {
    // Name of the opening section element, used to stop at its closing tag; every section parser
    // below follows this same pattern and also stops at the end of the document.
    String tag = pp.getName();
    for (int type = pp.next(); XmlPullParser.END_DOCUMENT != type; type = pp.next()) {
      String str = pp.getName();
      if (XmlPullParser.END_TAG == type) {
        if (str.equals(tag)) {
          break;
        }
      } else if (XmlPullParser.START_TAG == type) {
        if ("icon".equals(str)) {
          // Accepts both the flattened form and the toString form: "ComponentInfo{com.a/.Main}"
          // becomes "com.a/.Main" before unflattenFromString. A missing component attribute throws
          // NullPointerException and ends the whole config parse; a value without a slash gives a
          // null ComponentName.
          ComponentName compName =
              ComponentName.unflattenFromString(pp
                  .getAttributeValue(null, "component")
                  .replace("ComponentInfo{", "").replace("}", ""));
          String drawable = pp.getAttributeValue(null, "drawable");
          IconEntry iconEntry = new IconEntry();
          iconEntry.type = ThemeConfig.ICON_COMPONENT;
          iconEntry.dir = dir;
          iconEntry.componentName = compName;
          iconEntry.fileName = drawable;
          // A later icon for the same component replaces the earlier entry.
          config.addComponentIcon(iconEntry);
        }
      }
    }
  }

  /**
   * Collects iconbase entries in document order; buildDefaultIcon later picks one of them at
   * random.
   */
  private void parseIconBases(XmlPullParser pp, String dir, ThemeConfig config)
      throws XmlPullParserException, IOException {
    String tag = pp.getName();
    for (int type = pp.next(); XmlPullParser.END_DOCUMENT != type; type = pp.next()) {
      String str = pp.getName();
      if (XmlPullParser.END_TAG == type) {
        if (str.equals(tag)) {
          break;
        }
      } else if (XmlPullParser.START_TAG == type) {
        if ("iconbase".equals(str)) {
          IconEntry iEntry = new IconEntry();
          iEntry.type = ThemeConfig.ICON_BASE;
          iEntry.dir = dir;
          iEntry.fileName = pp.getAttributeValue(null, "drawable");
          config.getIconBases().add(iEntry);
        }
      }
    }
  }

  /**
   * Collects iconupon entries in document order, the overlay pool that buildDefaultIcon draws
   * from.
   */
  private void parseIconUpons(XmlPullParser pp, String dir, ThemeConfig config)
      throws XmlPullParserException, IOException {
    String tag = pp.getName();
    for (int type = pp.next(); XmlPullParser.END_DOCUMENT != type; type = pp.next()) {
      String str = pp.getName();
      if (XmlPullParser.END_TAG == type) {
        if (str.equals(tag)) {
          break;
        }
      } else if (XmlPullParser.START_TAG == type) {
        if ("iconupon".equals(str)) {
          IconEntry iEntry = new IconEntry();
          iEntry.type = ThemeConfig.ICON_UPON;
          iEntry.dir = dir;
          iEntry.fileName = pp.getAttributeValue(null, "drawable");
          config.getIconUpons().add(iEntry);
        }
      }
    }
  }

  /**
   * Collects iconmask entries in document order, the mask pool that buildDefaultIcon draws from.
   */
  private void parseIconMasks(XmlPullParser pp, String dir, ThemeConfig config)
      throws XmlPullParserException, IOException {
    String tag = pp.getName();
    for (int type = pp.next(); XmlPullParser.END_DOCUMENT != type; type = pp.next()) {
      String str = pp.getName();
      if (XmlPullParser.END_TAG == type) {
        if (str.equals(tag)) {
          break;
        }
      } else if (XmlPullParser.START_TAG == type) {
        if ("iconmask".equals(str)) {
          IconEntry iEntry = new IconEntry();
          iEntry.type = ThemeConfig.ICON_MASK;
          iEntry.dir = dir;
          iEntry.fileName = pp.getAttributeValue(null, "drawable");
          config.getIconMasks().add(iEntry);
        }
      }
    }
  }

  /**
   * Collects preview entries; this order is the order previewDrawables returns their images in.
   */
  private void parsePreviews(XmlPullParser pp, String dir, ThemeConfig config)
      throws XmlPullParserException, IOException {
    String tag = pp.getName();
    for (int type = pp.next(); XmlPullParser.END_DOCUMENT != type; type = pp.next()) {
      String str = pp.getName();
      if (XmlPullParser.END_TAG == type) {
        if (str.equals(tag)) {
          break;
        }
      } else if (XmlPullParser.START_TAG == type) {
        if ("preview".equals(str)) {
          PreviewEntry pEntry = new PreviewEntry();
          pEntry.dir = dir;
          pEntry.fileName = pp.getAttributeValue(null, "drawable");
          config.getPreviews().add(pEntry);
        }
      }
    }
  }

  /**
   * Collects wallpaper entries with their section dir, in document order.
   */
  private void parseWallpapers(XmlPullParser pp, String dir, ThemeConfig config)
      throws XmlPullParserException, IOException {
    String tag = pp.getName();
    for (int type = pp.next(); XmlPullParser.END_DOCUMENT != type; type = pp.next()) {
      String str = pp.getName();
      if (XmlPullParser.END_TAG == type) {
        if (str.equals(tag)) {
          break;
        }
      } else if (XmlPullParser.START_TAG == type) {
        if ("wallpaper".equals(str)) {
          WallpaperEntry wEntry = new WallpaperEntry();
          wEntry.dir = dir;
          wEntry.fileName = pp.getAttributeValue(null, "drawable");
          config.getWallpapers().add(wEntry);
        }
      }
    }
  }

  /**
   * Reads dockicons children into the dock lookup that resolveIcon queries by index.
   */
  private void parseDockIcons(XmlPullParser pp, String dir, ThemeConfig config)
      throws XmlPullParserException, IOException {
    String tag = pp.getName();
    for (int type = pp.next(); XmlPullParser.END_DOCUMENT != type; type = pp.next()) {
      String str = pp.getName();
      if (XmlPullParser.END_TAG == type) {
        if (str.equals(tag)) {
          break;
        }
      } else if (XmlPullParser.START_TAG == type) {
        if ("icon".equals(str)) {
          // A missing or non-numeric index attribute throws NumberFormatException, which ends the
          // whole config parse.
          int index = Integer.parseInt(pp.getAttributeValue(null, "index"));
          String drawable = pp.getAttributeValue(null, "drawable");
          IconEntry iEntry = new IconEntry();
          iEntry.type = ThemeConfig.ICON_DOCK;
          iEntry.dir = dir;
          iEntry.fileName = drawable;
          // Duplicate indexes keep the last entry.
          config.putDockIcon(index, iEntry);
        }
      }
    }
  }

  /**
   * Parsing menuicons.
   */
  private void parseMenuIcons(XmlPullParser pp, String dir, ThemeConfig config)
      throws XmlPullParserException, IOException {
    String tag = pp.getName();
    for (int type = pp.next(); XmlPullParser.END_DOCUMENT != type; type = pp.next()) {
      String str = pp.getName();
      if (XmlPullParser.END_TAG == type) {
        if (str.equals(tag)) {
          break;
        }
      } else if (XmlPullParser.START_TAG == type) {
        if ("icon".equals(str)) {
          // Menu icons are keyed by the id attribute, not by index as dock icons are.
          int index = Integer.parseInt(pp.getAttributeValue(null, "id"));
          String drawable = pp.getAttributeValue(null, "drawable");
          IconEntry iEntry = new IconEntry();
          iEntry.type = ThemeConfig.ICON_MENU;
          iEntry.dir = dir;
          iEntry.fileName = drawable;
          config.putMenuIcon(index, iEntry);
        }
      }
    }
  }

  /**
   * Returns the cached config for a zip, parsing it on first request; null when config.xml could
   * not be opened before an entry was registered. Example: on the very first call for a path whose
   * zip cannot be read, loadConfig runs twice, once when the map is created and again in the miss
   * branch below.
   */
  public ThemeConfig getConfig(String filePath) {
    // Holding lock for the whole load serializes callers, so a slow zip read also blocks getConfig
    // and removeConfig for other paths.
    synchronized (lock) {
      if (configs == null) {
        configs = new HashMap<String, ThemeConfig>();
        loadConfig(filePath);
      }
      ThemeConfig config = configs.get(filePath);
      if (config == null) {
        loadConfig(filePath);
        config = configs.get(filePath);
      }
      return config;
    }
  }

  /**
   * Load preview images with the specified filePath.
   *
   * @param requestTime The request id passed back to the listener.
   * @param filePath The path of file.
   * @param listener The data callback, required when loading asynchronously.
   * @param async Whether to load on a background thread.
   * @return The previews when loading synchronously, otherwise null.
   */
  @SuppressWarnings("deprecation") public ArrayList<BitmapDrawable> loadPreviews(long requestTime,
      String filePath, IconLoadListener listener, boolean async) {
    return loadPreviews(requestTime, filePath, null, null, listener, async);
  }

  /**
   * Load preview images with the specified filePath.
   *
   * @param requestTime The request id passed back to the listener.
   * @param filePath The path of file.
   * @param targetSize The target image size.
   * @param options The display options.
   * @param listener The data callback, required when loading asynchronously.
   * @param async Whether to load on a background thread.
   * @return The previews when loading synchronously, otherwise null.
   */
  public ArrayList<BitmapDrawable> loadPreviews(long requestTime, String filePath,
      ImageSize targetSize, DisplayImageOptions options, IconLoadListener listener, boolean async) {
    if (async) {
      if (listener == null) {
        throw new IllegalArgumentException("listener cannot be null");
      }

      // Async mode returns null at once; the task calls previewDrawables and delivers the list
      // through listener.onPreviewsLoaded with this requestTime.
      CallbackHolder.getCallback().post(new LoadPreviewsTask(this, filePath, targetSize, options,
          listener, requestTime));
      return null;
    }
    // Synchronous mode ignores listener and requestTime.
    return previewDrawables(filePath, targetSize, options);
  }

  /**
   * Returns null when the theme has no config, otherwise one slot per non-null preview entry in
   * config order; a preview whose image fails to load is still added, as null.
   */
  ArrayList<BitmapDrawable> previewDrawables(String filePath, ImageSize targetSize,
      DisplayImageOptions options) {
    ThemeConfig config = getConfig(filePath);
    ArrayList<BitmapDrawable> preDrawables = null;
    if (config != null) {
      ArrayList<PreviewEntry> previews = config.getPreviews();
      preDrawables = new ArrayList<BitmapDrawable>(previews.size());
      for (PreviewEntry entry : previews) {
        if (entry != null) {
          // Entry names join dir and fileName with File.separator, so dir previews and file p1.jpg
          // give previews/p1.jpg on Android.
          preDrawables.add(loadBitmap(filePath, entry.dir + File.separator + entry.fileName,
              targetSize, options));
        }
      }
    }
    return preDrawables;
  }

  /**
   * Load icons with settings the apps config XML file.
   *
   * @param requestTime The request id passed back to the listener.
   * @param filePath The path of file.
   * @param appNames The appNames need to load icons.
   * @param listener The data callback, required when loading asynchronously.
   * @param async Whether to load on a background thread.
   * @return The icons when loading synchronously, otherwise null.
   */
  @SuppressWarnings("deprecation") public HashMap<ComponentName, BitmapDrawable> loadIcons(
      long requestTime, String filePath, ComponentName[] appNames, IconLoadListener listener,
      boolean async) {
    if (async) {
      if (listener == null) {
        throw new IllegalArgumentException("listener cannot be null");
      }

      // Async mode returns null here; LoadIconsTask resolves the map and delivers it through
      // listener.onIconsLoaded.
      CallbackHolder.getCallback()
          .post(new LoadIconsTask(this, filePath, appNames, listener, requestTime));
      return null;
    }
    return resolveIcons(filePath, appNames);
  }

  /**
   * Builds a map with one entry per app that ends up with an icon: the theme's explicit icon if
   * its image loads, otherwise a composed default; apps with neither are left out, and the map is
   * empty when there is no config.
   */
  @SuppressWarnings("deprecation") HashMap<ComponentName, BitmapDrawable> resolveIcons(
      String filePath, ComponentName[] appNames) {
    HashMap<ComponentName, BitmapDrawable> result = new HashMap<ComponentName, BitmapDrawable>();
    ThemeConfig config = getConfig(filePath);
    if (config != null) {
      // Example: for apps A and B where only A has an icon tag, A's drawable comes from the zip
      // and B's from buildDefaultIcon.
      for (ComponentName name : appNames) {
        BitmapDrawable icon = null;
        IconEntry entry = config.getComponentIcon(name);
        if (entry != null) {
          String entryName = entry.dir + File.separator + entry.fileName;
          icon = loadBitmap(filePath, entryName);
        }

        // Also reached when an explicit entry exists but its image failed to load.
        if (icon == null) {
          icon = buildDefaultIcon(name, filePath);
        }

        if (icon != null) {
          result.put(name, icon);
        }
      }
    }

    return result;
  }

  /**
   * Composes a fallback icon from the app's own icon and randomly chosen base, upon and mask
   * layers of the theme.
   */
  @SuppressWarnings("deprecation") private BitmapDrawable buildDefaultIcon(ComponentName name,
      String filePath) {
    BitmapDrawable icon = null;
    // The app's own icon comes from the callback, which must already be available.
    Context context = CallbackHolder.getCallback().getContext();
    android.graphics.drawable.Drawable origin =
        CallbackHolder.getCallback().getActivityIcon(name);
    // No app icon means null is returned, so resolveIcons omits that app.
    if (origin != null) {
      BitmapDrawable originDrawable;
      if (origin instanceof BitmapDrawable) {
        originDrawable = (BitmapDrawable) origin;
      } else {
        // Non-bitmap drawables are converted so IconComposer always receives a BitmapDrawable.
        originDrawable = BitmapUtils.toBitmapDrawable(origin, context);
      }
      // A fresh Random per icon picks each layer independently; with three bases, nextInt(3)
      // chooses index 0, 1 or 2.
      Random r = new Random();
      BitmapDrawable bgDrawable = null;
      // Layers are requested again for every app, so each fallback icon calls loadBitmap for every
      // layer entry in the theme.
      ArrayList<BitmapDrawable> bgs = loadLayers(ThemeConfig.ICON_BASE, filePath);
      // An empty layer list leaves that layer null for IconComposer; a chosen layer can also be
      // null when its image failed to load.
      if (!bgs.isEmpty()) {
        bgDrawable = bgs.get(r.nextInt(bgs.size()));
      }
      BitmapDrawable uponDrawable = null;
      ArrayList<BitmapDrawable> upons = loadLayers(ThemeConfig.ICON_UPON, filePath);
      if (!upons.isEmpty()) {
        uponDrawable = upons.get(r.nextInt(upons.size()));
      }
      BitmapDrawable maskDrawable = null;
      ArrayList<BitmapDrawable> masks = loadLayers(ThemeConfig.ICON_MASK, filePath);
      if (!masks.isEmpty()) {
        maskDrawable = masks.get(r.nextInt(masks.size()));
      }
      // getScale supplies the theme's scale factor, or 1 when none was given.
      icon =
          IconComposer.composeIcon(context, originDrawable, getScale(filePath), bgDrawable,
              uponDrawable, maskDrawable);
    }
    return icon;
  }

  /**
   * Returns one slot per entry of the requested layer list in config order, with null for images
   * that fail to load; a missing config or any type other than base, mask or upon gives an empty
   * list.
   */
  private ArrayList<BitmapDrawable> loadLayers(int type, String filePath) {
    ArrayList<BitmapDrawable> backList = new ArrayList<BitmapDrawable>();
    ThemeConfig config = getConfig(filePath);
    if (config != null) {
      ArrayList<IconEntry> layers = null;
      switch (type) {
        case ThemeConfig.ICON_BASE:
          layers = config.getIconBases();
          break;
        case ThemeConfig.ICON_MASK:
          layers = config.getIconMasks();
          break;
        case ThemeConfig.ICON_UPON:
          layers = config.getIconUpons();
          break;
        default:
          break;
      }
      if (layers != null) {
        for (IconEntry entry : layers) {
          String entryName = entry.dir + File.separator + entry.fileName;
          backList.add(loadBitmap(filePath, entryName));
        }
      }
    }
    return backList;
  }

  /**
   * Load a dock icon with seting the config file and index.
   *
   * @param requestTime The request id passed back to the listener.
   * @param filePath The path of file.
   * @param index The index of icon.
   * @param listener The data callback, required when loading asynchronously.
   * @param async Whether to load on a background thread.
   * @return The icon when loading synchronously, otherwise null.
   */
  @SuppressWarnings("deprecation") public BitmapDrawable loadIcon(long requestTime,
      String filePath, int index, IconLoadListener listener, boolean async) {
    if (async) {
      if (listener == null) {
        throw new IllegalArgumentException("listener cannot be null");
      }

      // LoadIconTask reports the result through onIconLoaded with index as its tag argument.
      CallbackHolder.getCallback().post(new LoadIconTask(this, filePath, index, listener, requestTime));
      return null;
    }
    return resolveIcon(filePath, index);
  }

  /**
   * Null when there is no config, no dock entry at index, or the image fails to load.
   */
  BitmapDrawable resolveIcon(String filePath, int index) {
    BitmapDrawable drawable = null;
    ThemeConfig config = getConfig(filePath);
    if (config != null) {
      IconEntry entry = config.getDockIcon(index);
      if (entry != null) {
        String entryName = entry.dir + File.separator + entry.fileName;
        drawable = loadBitmap(filePath, entryName);
      }
    }
    return drawable;
  }

  /**
   * Leaves target size and display options null, so the image loader applies its own defaults.
   */
  public BitmapDrawable loadBitmap(String zipUrl, String entryName) {
    return loadBitmap(zipUrl, entryName, null, null);
  }

  /**
   * Loading bitmap image from zip file with the file key.
   */
  public BitmapDrawable loadBitmap(String zipUrl, String entryName, ImageSize targetSize,
      DisplayImageOptions options) {
    InputStream inputStream = null;
    try {
      // Example: zipUrl /sdcard/t.zip and entryName icons/a.png give
      // ThemeDiyScheme.ZIP.wrap("/sdcard/t.zip?entryName=icons/a.png").
      String uri = ThemeDiyScheme.ZIP.wrap(zipUrl + "?entryName=" + entryName);
      // loadImageSync blocks until the image is decoded, which is why the async paths run it
      // inside posted tasks.
      Bitmap bitmap =
          com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(uri,
              targetSize, options);

      // Building the drawable with the context's resources gives it the device density; a null
      // bitmap yields null.
      return bitmap != null ? new BitmapDrawable(CallbackHolder.getCallback().getContext()
              .getResources(), bitmap) : null;
    } finally {
      if (null != inputStream) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Gets the icon scale factor of the theme config.
   *
   * @param filePath The path of file.
   * @return The scale float, 1 if there is no config.
   */
  public float getScale(String filePath) {
    ThemeConfig config = getConfig(filePath);
    if (config != null) {
      // Also 1 when the config has no scale tag, because ThemeConfig starts scale at 1.
      return config.getScale();
    }
    return 1.f;
  }

  /**
   * Drops the cached config, so the next getConfig for that path reads config.xml from the zip
   * again.
   */
  public void removeConfig(String filePath) {
    // Takes lock, like getConfig, so a load on another thread does not race the removal.
    synchronized (lock) {
      // configs is still null if getConfig has never been called.
      if (configs != null) {
        configs.remove(filePath);
      }
    }
  }
}
