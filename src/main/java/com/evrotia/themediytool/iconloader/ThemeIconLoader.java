/*
 * Reads assets and resources out of installed theme packages: icons for app components, the icon
 * layers and scale used to build missing icons, a preview image, dock wallpapers and a wallpaper
 * name list. The public load methods either run the work inline or hand it to a task on
 * ThreadManager that reports through an IconLoadListener, returning null in that case. Each parser
 * opens an asset from the theme's Resources, decrypts it with CryptTool when isEncrypted says so,
 * then walks it with an XmlPullParser. Images come synchronously from ImageLoader through a
 * ThemeDiyScheme.PACKAGE URI of the form "package?drawable=name".
 */
package com.evrotia.themediytool.iconloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.gau.go.gostaticsdk.crypto.CryptTool;
import com.evrotia.themediytool.CallbackHolder;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.imageloader.ThemeDiyScheme;
import com.evrotia.themediytool.preferences.PreferenceHelper;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.AppShareUtils;
import com.evrotia.themediytool.utils.BitmapUtils;
import com.evrotia.themediytool.utils.IconComposer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * icon loader
 */
public class ThemeIconLoader {
	/**
	 * Created on the first getInstance call and shared by every caller afterwards, together with
	 * its encryption cache.
	 */
	private static ThemeIconLoader instance;

	/**
	 * Maps a package name to its encrypt flag; created on the first isEncrypted call and filled
	 * only for packages whose themecfg.xml contains an encrypt element.
	 */
	private HashMap<String, Boolean> encryptedCache;

	/**
	 * Packages that getThemePackages leaves out whatever their stored theme type is; filled by the
	 * instance initializer below.
	 */
	private HashSet<String> excludedPackages = new HashSet<String>();

	{
		excludedPackages.add("com.hooolm.tintedglass.free");
		excludedPackages.add("no.rosben.go_theme_sphere_black");
		excludedPackages.add("net.threekzerothree.softinsetroundicons.black");
	}

	private ThemeIconLoader() {
	}

	public static ThemeIconLoader getInstance() {
		if (instance == null) {
			instance = new ThemeIconLoader();
		}
		return instance;
	}

	/**
	 * Returns true only when the first encrypt element in the package's themecfg.xml has the text
	 * "1"; any other text caches false. A missing package, missing asset, parse error or absent
	 * encrypt element also gives false but stores nothing, so those packages are read again on
	 * every call.
	 */
	public boolean isEncrypted(String packageName) {
		if (encryptedCache == null) {
			encryptedCache = new HashMap<String, Boolean>();
		}

		Boolean encrypted = encryptedCache.get(packageName);
		if (encrypted == null) {

			try {
				// A context for the other package is needed to reach its assets; a package that is
				// not installed ends in the outer NameNotFoundException catch.
				Context context = GlobalState.getAppContext().createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);
				Resources res = context.getResources();
				InputStream is = null;
				try {
					is = res.getAssets().open("themecfg.xml");

					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					XmlPullParser xrp = factory.newPullParser();
					int eventCode = xrp.getEventType();

					xrp.setInput(is, "UTF-8");

					while (eventCode != XmlPullParser.END_DOCUMENT) {
						switch (eventCode) {
							case XmlPullParser.START_TAG:
								String name = xrp.getName();
								if ("encrypt".equals(name)) {
									String value = xrp.nextText();
									if ("1".equals(value)) {
										encrypted = Boolean.TRUE;
									} else {
										encrypted = Boolean.FALSE;
									}
									encryptedCache.put(packageName, encrypted);
									// Returning from inside the try still runs the finally block,
									// so the asset stream is closed before the cached value is
									// handed back.
									return encrypted;
								}
								break;

							default:
								break;
						}
						eventCode = xrp.next();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		// encrypted is still null here when no flag was found, so this maps that case to false.
		return encrypted != null ? encrypted : false;
	}

	/**
	 * Loads the icons of a GO theme for the given components.
	 * 
	 * @param id
	 *            id
	 * @param themePkg
	 *            theme
	 * @param componentNames
	 *            component names
	 * @param listener
	 *            listener
	 * @param async
	 *            async load
	 * @return icons, or null when loading asynchronously
	 */
	public HashMap<ComponentName, BitmapDrawable> loadIcons(long id, String themePkg, ComponentName[] componentNames,
			IconLoadListener listener, boolean async) {

		// In async mode the result only ever reaches the caller through the listener, hence the
		// check before the task is queued.
		if (async) {
			if (listener == null) {
				throw new IllegalArgumentException("listener cannot be null");
			}

			ThreadManager.executeAsync(new LoadThemeIconsTask(this, themePkg, componentNames, listener, id));
			return null;
		} else {
			return loadIconsFromAppfilter(themePkg, componentNames);
		}
	}

	/**
	 * Reads the icons from the theme's appfilter.xml; components without an entry get a built icon.
	 * 
	 * @param themePkg
	 *            GO Theme package name
	 * @param componentNames
	 *            component names
	 * @return icons
	 */
	HashMap<ComponentName, BitmapDrawable> loadIconsFromAppfilter(String themePkg,
			ComponentName[] componentNames) {
		// Matches each item's component attribute against flattenToString of the requested
		// components. Example: component="ComponentInfo{com.a/com.a.Main}" is stripped to
		// "com.a/com.a.Main", which equals the flattened ComponentName("com.a", "com.a.Main"), so
		// the item's drawable attribute is loaded as that component's icon.
		HashMap<ComponentName, BitmapDrawable> icons = new HashMap<ComponentName, BitmapDrawable>();

		Context context = GlobalState.getAppContext();
		try {
			PackageManager pm = context.getPackageManager();
			Resources res = pm.getResourcesForApplication(themePkg);

			InputStream is = null;
			try {
				is = res.getAssets().open("appfilter.xml");

				// The decrypted text is turned back into bytes so the same parsing code serves
				// plain and encrypted filter files.
				if (isEncrypted(themePkg)) {
					String sResult = CryptTool.decrypt(is, "gotheme");
					is.close();

					if (sResult != null) {
						is = new ByteArrayInputStream(sResult.getBytes());
					}
				}

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xrp = factory.newPullParser();
				int eventCode = xrp.getEventType();
				xrp.setInput(is, "UTF-8");

				// Counts distinct matched components; with three requested components the loop
				// ends as soon as the third one has an icon.
				int count = 0;
				// Parsing stops early once every requested component has been matched. This
				// avoids reading the rest of a large filter file.
				while (eventCode != XmlPullParser.END_DOCUMENT && count < componentNames.length) {
					switch (eventCode) {
						case XmlPullParser.START_TAG:
							String name = xrp.getName();
							if ("item".equals(name)) {
								String s = xrp.getAttributeValue(null, "component");
								for (ComponentName componentName : componentNames) {
									s = s.replace("ComponentInfo{", "").replace("}", "");
									if (componentName.flattenToString().equals(s)) {
										String drawable = xrp.getAttributeValue(null, "drawable");

										Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
												ThemeDiyScheme.PACKAGE.wrap(themePkg + "?drawable=" + drawable));
										// A component listed again replaces its icon but is
										// counted once.
										if (icons.put(componentName, new BitmapDrawable(res, bitmap)) == null) {
											count++;
										}
										break;
									}
								}
							}
							break;

						default:
							break;
					}
					eventCode = xrp.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Runs even when the theme is missing or parsing failed, so every requested component gets
		// a key. buildIcon may return null, so a key can map to null.
		for (ComponentName c : componentNames) {
			if (icons.get(c) == null) {
				icons.put(c, buildIcon(c, themePkg));
			}
		}

		return icons;
	}

	/**
	 * Builds an icon from the component's default icon and the theme's icon layers.
	 * 
	 * @param component
	 *            component name
	 * @param themePkg
	 *            GO Theme package name
	 * @return the built icon
	 */
	private BitmapDrawable buildIcon(ComponentName component, String themePkg) {

		BitmapDrawable ret = null;

		// Picks one random layer of each kind from the theme and composes them with the default
		// icon at the theme's scale. Each call reads appfilter.xml four times, three layer lists
		// and the scale. Returns null when the callback has no default icon for the component.
		Context context = CallbackHolder.getCallback().getContext();
		Drawable defaultIcon = CallbackHolder.getCallback().getActivityIcon(component);
		if (defaultIcon != null) {
			BitmapDrawable icon = null;
			// IconComposer receives BitmapDrawables only, so other drawable types are rendered
			// into a bitmap first.
			if (!(defaultIcon instanceof BitmapDrawable)) {
				icon = BitmapUtils.toBitmapDrawable(defaultIcon, context);
			} else {
				icon = (BitmapDrawable) defaultIcon;
			}

			// nextInt(size) gives an index from 0 to size minus 1; with three iconback entries
			// each of indexes 0, 1 and 2 can be chosen. An empty list leaves that layer null.
			Random random = new Random();
			BitmapDrawable iconback = null;
			ArrayList<BitmapDrawable> iconbacks = loadIconLayers(1, themePkg);
			if (!iconbacks.isEmpty()) {
				iconback = iconbacks.get(random.nextInt(iconbacks.size()));
			}

			BitmapDrawable iconupon = null;
			ArrayList<BitmapDrawable> iconuponsList = loadIconLayers(3, themePkg);
			if (!iconuponsList.isEmpty()) {
				iconupon = iconuponsList.get(random.nextInt(iconuponsList.size()));
			}

			BitmapDrawable iconmask = null;
			ArrayList<BitmapDrawable> iconmasks = loadIconLayers(2, themePkg);
			if (!iconmasks.isEmpty()) {
				iconmask = iconmasks.get(random.nextInt(iconmasks.size()));
			}

			// Scale comes from the same appfilter.xml; 1.0 means the icon is drawn at its own
			// size.
			float scale = getIconScale(themePkg);
			ret = IconComposer.composeIcon(context, icon, scale, iconback, iconupon, iconmask);
		}

		return ret;
	}

	/**
	 * Scans the whole file and keeps the factor of the last scale element, e.g. <scale
	 * factor="0.8"/> gives 0.8. With no such element, no package or a parse error the default 1.0
	 * or the last value read before the failure is returned.
	 */
	private float getIconScale(String themePkg) {
		float scale = 1.0f;

		Context context = GlobalState.getAppContext();
		try {
			PackageManager pm = context.getPackageManager();
			Resources res = pm.getResourcesForApplication(themePkg);

			InputStream is = null;
			try {
				is = res.getAssets().open("appfilter.xml");

				if (isEncrypted(themePkg)) {
					String sResult = CryptTool.decrypt(is, "gotheme");
					is.close();

					if (sResult != null) {
						is = new ByteArrayInputStream(sResult.getBytes());
					}
				}

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xrp = factory.newPullParser();
				int eventCode = xrp.getEventType();
				xrp.setInput(is, "UTF-8");

				// the last scale entry in the file wins
				while (eventCode != XmlPullParser.END_DOCUMENT) {
					switch (eventCode) {
						case XmlPullParser.START_TAG:
							String name = xrp.getName();
							if ("scale".equals(name)) {
								scale = Float.parseFloat(xrp.getAttributeValue(null, "factor"));
							}
							break;

						default:
							break;
					}
					eventCode = xrp.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return scale;
	}

	/**
	 * @param type
	 *            1: iconback, 2: iconmask, 3: iconupon
	 */
	private ArrayList<BitmapDrawable> loadIconLayers(int type, String pkg) {
		// Turns the numeric type into the tag name to look for; the values are listed in the
		// method's doc comment.
		ArrayList<BitmapDrawable> result = new ArrayList<BitmapDrawable>();
		String itemName = null;
		switch (type) {
			case 1:
				itemName = "iconback";
				break;
			case 2:
				itemName = "iconmask";
				break;
			case 3:
				itemName = "iconupon";
				break;
			default:
				break;
		}
		try {
			PackageManager pm = GlobalState.getAppContext().getPackageManager();
			Resources res = pm.getResourcesForApplication(pkg);
			InputStream is = null;
			try {
				is = res.getAssets().open("appfilter.xml");

				if (isEncrypted(pkg)) {
					String sResult = CryptTool.decrypt(is, "gotheme");
					is.close();

					if (sResult != null) {
						is = new ByteArrayInputStream(sResult.getBytes());
					}
				}

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xrp = factory.newPullParser();
				int eventCode = xrp.getEventType();
				xrp.setInput(is, "UTF-8");

				while (eventCode != XmlPullParser.END_DOCUMENT) {
					switch (eventCode) {
						case XmlPullParser.START_TAG:
							String name = xrp.getName();
							// Every attribute of a matching tag is treated as a drawable name
							// whatever it is called, so <iconback img1="a" img2="b"/> adds two
							// layers, in file order.
							if (itemName.equals(name)) {
								int count = xrp.getAttributeCount();
								for (int i = 0; i < count; i++) {
									String drawable = xrp.getAttributeValue(i);

									Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
											ThemeDiyScheme.PACKAGE.wrap(pkg + "?drawable=" + drawable));
									result.add(new BitmapDrawable(res, bitmap));
								}
							}
							break;

						default:
							break;
					}
					eventCode = xrp.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Loads the preview image of a GO theme.
	 * 
	 * @param id
	 *            id
	 * @param themePkg
	 *            theme package name
	 * @param listener
	 *            listener
	 * @param async
	 *            async load
	 * @return the preview, or null when loading asynchronously
	 */
	public BitmapDrawable loadPreview(long id, String themePkg, ImageSize targetSize, DisplayImageOptions options,
			IconLoadListener listener, boolean async) {
		// As with loadIcons, async mode needs a listener because the preview arrives only through
		// it.
		if (async) {
			if (listener == null) {
				throw new IllegalArgumentException("listener cannot be null");
			}

			ThreadManager.executeAsync(new LoadPreviewTask(this, themePkg, targetSize, options, listener, id));
			return null;
		} else {
			return loadPreviewImage(themePkg, targetSize, options);
		}
	}

	/**
	 * Reads the preview image from the theme's themecfg.xml and stores its theme type.
	 * 
	 * @param themePkg
	 *            theme package name
	 * @param targetSize
	 *            target size of the image
	 * @return the preview image
	 */
	final BitmapDrawable loadPreviewImage(String themePkg, ImageSize targetSize, DisplayImageOptions options) {
		// Returns null when the theme package is not installed. Apart from the image, a themeType
		// element writes its text to preferences under the package name; getThemePackages later
		// reads that value.
		BitmapDrawable preview = null;

		Context context = GlobalState.getAppContext();

		Resources res;
		try {
			PackageManager pm = context.getPackageManager();
			res = pm.getResourcesForApplication(themePkg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		InputStream is = null;
		try {
			is = res.getAssets().open("themecfg.xml");

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xrp = factory.newPullParser();
			int eventCode = xrp.getEventType();
			xrp.setInput(is, "UTF-8");

			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
					case XmlPullParser.START_TAG:
						String tag = xrp.getName();

						if ("preview".equals(tag)) {
							// img2 is preferred and img1 is the fallback; when a file has several
							// preview elements the last one overwrites the earlier result.
							String img = xrp.getAttributeValue(null, "img2");
							if (img == null) {
								img = xrp.getAttributeValue(null, "img1");
							}

							// Unlike the icon loads, the preview is decoded toward targetSize with
							// the caller's options.
							Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
									ThemeDiyScheme.PACKAGE.wrap(themePkg + "?drawable=" + img),
									targetSize, options);
							preview = new BitmapDrawable(res, bitmap);
						} else if ("themeType".equals(tag)) {
							PreferenceHelper prefs = PreferenceHelper
									.getInstance("theme_diy_tool_theme_in_app_billing_pref");
							String value = prefs.getString(themePkg, "");
							// Once the stored value for this package equals "getjar" in any letter
							// case, later themeType tags no longer overwrite it.
							if (!value.equalsIgnoreCase("getjar")) {
								prefs.putString(themePkg, xrp.nextText());
								prefs.save();
							}
						}
						break;
				}
				eventCode = xrp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return preview;
	}

	public String[] getWallpapers(String themePkg) {
		String[] wallpapers = null;

		Context context = GlobalState.getAppContext();

		Resources res;
		try {
			PackageManager pm = context.getPackageManager();
			res = pm.getResourcesForApplication(themePkg);

			// getIdentifier returns 0 when the theme defines no array named wallpaperlist, leaving
			// the result null.
			int arrayId = res.getIdentifier("wallpaperlist", "array", themePkg);
			if (arrayId != 0) {
				wallpapers = res.getStringArray(arrayId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The result is null when the theme package is not installed or has no wallpaperlist.
		return wallpapers;
	}

	public SparseArray<BitmapDrawable> loadDeskWallpapers(long id, String themePkg, IconLoadListener listener,
			boolean async) {
		// Same async contract as the other loaders: a listener is required and null is returned at
		// once.
		if (async) {
			if (listener == null) {
				throw new IllegalArgumentException("listener cannot be null");
			}

			ThreadManager.executeAsync(new LoadDeskTask(this, themePkg, listener, id));
			return null;
		} else {
			return parseDeskWallpapers(themePkg);
		}
	}

	/**
	 * Reads desk.xml and keys each Wallpaper image by the Index of the SymtemDockItem that
	 * encloses it. Example: <SymtemDockItem Index="2"><Wallpaper Image="w"/></SymtemDockItem> puts
	 * drawable w at key 2. A second Wallpaper in the same item replaces the first. A missing
	 * package gives an empty array, not null.
	 */
	final SparseArray<BitmapDrawable> parseDeskWallpapers(String themePkg) {
		SparseArray<BitmapDrawable> result = new SparseArray<BitmapDrawable>();

		Context context = GlobalState.getAppContext();

		Resources res;
		try {
			PackageManager pm = context.getPackageManager();
			res = pm.getResourcesForApplication(themePkg);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return result;
		}

		InputStream is = null;
		try {
			is = res.getAssets().open("desk.xml");

			if (isEncrypted(themePkg)) {
				String xmlContent = CryptTool.decrypt(is, "gotheme");
				is.close();

				if (xmlContent != null) {
					is = new ByteArrayInputStream(xmlContent.getBytes());
				}
			}

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xrp = factory.newPullParser();
			int eventCode = xrp.getEventType();
			xrp.setInput(is, "UTF-8");

			// -1 means the parser is not inside a SymtemDockItem, so Wallpaper elements found
			// there are ignored.
			int index = -1;
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
					case XmlPullParser.START_TAG:
						String tag = xrp.getName();
						if ("SymtemDockItem".equals(tag)) {
							index = Integer.parseInt(xrp.getAttributeValue(null, "Index"));
						} else if ("Wallpaper".equals(tag) && index > -1) {
							String image = xrp.getAttributeValue(null, "Image");

							Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
									ThemeDiyScheme.PACKAGE.wrap(themePkg + "?drawable=" + image));
							result.put(index, new BitmapDrawable(res, bitmap));
						}
						break;
					case XmlPullParser.END_TAG:
						if ("SymtemDockItem".equals(xrp.getName())) {
							// Resetting on the closing tag stops a later Wallpaper outside any
							// item from being stored under the previous item's index.
							index = -1;
						}
						break;
					default:
						break;
				}
				eventCode = xrp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Lists packages that have an activity for the theme intent action in the default category. A
	 * package is skipped when it is in excludedPackages, or when its stored type equals "getjar"
	 * and AppShareUtils.isPaidUser is false for it. A theme never passed to loadPreviewImage has
	 * an empty stored type and is kept.
	 */
	public List<String> getThemePackages() {
		Intent intent = new Intent("com.gau.go.launcherex.theme");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		PackageManager pm = GlobalState.getAppContext().getPackageManager();

		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		List<String> themes = new ArrayList<String>();
		// One entry is added per matching activity, so a package with two matching activities
		// appears twice in the result.
		for (ResolveInfo info : resolveInfos) {
			String themePkg = info.activityInfo.packageName.toString();
			String value = PreferenceHelper.getInstance("theme_diy_tool_theme_in_app_billing_pref").getString(
					themePkg, "");

			if (excludedPackages.contains(themePkg)
					|| (value.equalsIgnoreCase("getjar") && !AppShareUtils.isPaidUser(GlobalState.getAppContext(),
							themePkg))) {
				continue;
			}
			themes.add(themePkg);
		}
		return themes;
	}
}
