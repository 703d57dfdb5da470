/*
 * Builds a theme zip from configurable sources, and can also apply a built theme and capture a GL
 * view. Setters chained after create() record a title, a base icon pack id, an installed source
 * package, a source theme zip and an explicit wallpaper. exportTheme stages a preview, the
 * wallpapers, the icons and a config.xml in one fixed temporary folder, zips that folder to the
 * target path and then deletes it. Wallpapers and icons each follow their own source priority, and
 * the config is appended to, rewritten or built to match. Exports share the staging folders, and
 * captures share static objects, so neither should overlap.
 */
package com.evrotia.themediytool;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.gau.go.gostaticsdk.crypto.CryptTool;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.go.gl.view.GLView.OnBitmapCapturedListener;
import com.evrotia.themediytool.utils.FileUtils;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.iconloader.ThemeIconLoader;
import com.evrotia.themediytool.iconloader.ThemePackageLoader;
import com.evrotia.themediytool.imageloader.ThemeDiyFileNameGenerator;
import com.evrotia.themediytool.imageloader.ThemeDiyScheme;
import com.evrotia.themediytool.utils.BitmapUtils;
import com.evrotia.themediytool.utils.ZipUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeExporter {

	/**
	 * Staging folder whose contents become the zip. Every export writes here and deletes it at the
	 * end, so two exports must not run at the same time.
	 */
	private static final String tmpDir = StoragePaths.themeUnzipDir + File.separator + "diytheme_tmp";
	/**
	 * Scratch folder for unpacking a source theme zip, removed once its icon folder and config
	 * have been copied out.
	 */
	private static final String sourceUnzipDir = StoragePaths.themeUnzipDir + File.separator + "diytheme_tmp2";
	private static final String wallpaperDir = tmpDir +  File.separator + "wallpaper";
	private static final String previewDir = tmpDir +  File.separator + "preview";
	private static final String iconDir = tmpDir + File.separator + "icon";

	/**
	 * Preview image that must exist before export. It is copied into the staging preview folder as
	 * preview.jpg.
	 */
	public static final String previewFile = StoragePaths.imageCacheDir + File.separator + "preview.jpg";

	/**
	 * -1 means no base icon pack. Any other value selects iconPackagesDir/<baseId>.zip as the icon
	 * source, ahead of the package and zip sources.
	 */
	private int baseId = -1;
	private String title;
	/**
	 * Each of these flags only takes effect together with a non-empty packageName or zipPath of
	 * the same kind, and exportTheme checks both.
	 */
	private boolean iconsFromPackage;
	private boolean wallpapersFromPackage;
	private boolean iconsFromZip;
	private boolean wallpapersFromZip;
	/**
	 * Installed theme package to read from, distinct from the package name given to the theme
	 * being built.
	 */
	private String packageName;
	/**
	 * Theme zip to read from; the base-pack branch of exportTheme declares a separate local
	 * zipPath.
	 */
	private String zipPath;
	/**
	 * Explicit wallpaper image. When set, it outranks every other wallpaper source.
	 */
	private String wallpaperPath;


	private static int[] sizeBuffer = new int[2];
	/**
	 * Shared by all captureView calls and reset before each use, so each capture starts from the
	 * origin and a cleared transform.
	 */
	private static Point anchorPoint = new Point();
	private static Transformation3D transform = new Transformation3D();

	public static ThemeExporter create() {
		return new ThemeExporter();
	}

	public ThemeExporter setTitle(String title) {
		this.title = title;
		return this;
	}

	public ThemeExporter setBaseId(int baseId) {
		this.baseId = baseId;
		return this;
	}

	/**
	 * Setters return this so calls can be chained. None of them validate; exportTheme checks the
	 * title and the sources instead.
	 */
	public ThemeExporter setPackageSource(String packageName, boolean loadIcon, boolean loadWallpaper) {
		this.packageName = packageName;
		iconsFromPackage = loadIcon;
		wallpapersFromPackage = loadWallpaper;
		return this;
	}

	public ThemeExporter setZipSource(String zipPath, boolean loadIcon, boolean loadWallpaper) {
		this.zipPath = zipPath;
		iconsFromZip = loadIcon;
		wallpapersFromZip = loadWallpaper;
		return this;
	}

	public ThemeExporter setWallpaperPath(String path) {
		wallpaperPath = path;
		return this;
	}

	/**
	 * Names the zip after a new timestamped package name, e.g.
	 * themePackagesDir/com.evrotia.themediytool.golauncher.12345.zip. It returns null instead of
	 * the path when exportTheme reports failure.
	 */
	public String buildThemeZip() {
		String zipFilePath = StoragePaths.themePackagesDir + File.separator + newPackageName() + ".zip";
		if (!exportTheme(zipFilePath)) {
			zipFilePath = null;
		}
		return zipFilePath;
	}

	/**
	 * Wallpapers are taken from the explicit path first, then from the package, then from the zip.
	 * Icons are taken from baseId first, then the package, then the zip. Throws if either group
	 * has no source. Returns false when a wallpaper or the config can't be written, or on the IO
	 * failures that are caught.
	 */
	public boolean exportTheme(String path) {
		// Starts true, and later steps only clear it, except the explicit wallpaper copy, which
		// sets it directly from the copy's result.
		boolean success = true;
		if (TextUtils.isEmpty(title)) {
			throw new IllegalArgumentException("title cannot be null");
		}

		// The zip file name (without extension) becomes the theme package name
		String packageName = path.substring(path.lastIndexOf(File.separator) + 1, path.indexOf(".zip"));
		// The result of this copy is not checked, so a missing preview does not by itself fail the
		// export.
		FileUtils.copyFile(previewFile, previewDir + File.separator + "preview.jpg");

		String[] wallpapers = null;
		if (wallpaperPath != null) {
			new File(wallpaperDir).mkdirs();
			// Keeps the source's extension: a .jpg source is stored and listed as wallpaper.jpg.
			String name = "wallpaper" + ThemeDiyFileNameGenerator.getExtension(wallpaperPath);
			success = FileUtils.copyFile(wallpaperPath, wallpaperDir + File.separator + name);
			wallpapers = new String[] { name };
		} else if (!TextUtils.isEmpty(this.packageName) && wallpapersFromPackage) {
			// this.packageName is the installed source package; the local packageName is the new
			// theme's name taken from the zip path, e.g. .../com.x.12345.zip gives com.x.12345.
			ThemeIconLoader iconLoader = ThemeIconLoader.getInstance();
			// Names here are drawable names without an extension. Each one is loaded from the
			// package, saved as <name>.png, and its array entry is rewritten to match.
			wallpapers = iconLoader.getWallpapers(this.packageName);
			if (wallpapers != null) {
				for (int i = 0, size = wallpapers.length; i < size; i++) {
					String name = wallpapers[i];
					Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ThemeDiyScheme.PACKAGE.wrap(this.packageName + "?drawable=" + name));
					String wallpaperFile = wallpaperDir + File.separator + name + ".png";
					// Names come from the theme, so a name containing ".." could point outside the
					// directory. Such files are skipped, but the name is still listed in the
					// config.
					// A wallpaper that can't be loaded or written fails the export.
					if (isInsideDir(wallpaperDir, wallpaperFile) && !BitmapUtils.saveBitmap(bitmap, wallpaperFile)) {
						success = false;
					}
					// Recycled right after saving, so only one wallpaper bitmap is held at a time.
					recycle(bitmap);
					// The config lists the saved file name, so the bare drawable name gets .png
					// appended here.
					wallpapers[i] = name + ".png";
				}
			}
		} else if (!TextUtils.isEmpty(zipPath) && wallpapersFromZip) {
			// Names here are entry names under the zip's wallpaper folder and include an
			// extension.
			wallpapers = ThemePackageLoader.getInstance().getWallpapers(zipPath);
			if (wallpapers != null) {
				for (int i = 0, size = wallpapers.length; i < size; i++) {
					String name = wallpapers[i];
					Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ThemeDiyScheme.ZIP.wrap(zipPath + "?entryName=wallpaper" + File.separator + name));
					// Example: sky.jpg becomes sky.png, because the bitmap is saved as PNG under
					// the new name.
					String fixedName = name.substring(0, name.lastIndexOf(".")) + ".png";
					String wallpaperFile = wallpaperDir + File.separator + fixedName;
					// A wallpaper that can't be loaded or written fails the export.
					if (isInsideDir(wallpaperDir, wallpaperFile) && !BitmapUtils.saveBitmap(bitmap, wallpaperFile)) {
						success = false;
					}
					recycle(bitmap);
					wallpapers[i] = fixedName;
				}
			}
		} else {
			throw new IllegalArgumentException("No wallpaper resource define");
		}
		// A source that lists no wallpapers gives a config with an empty wallpapers element.
		if (wallpapers == null) {
			wallpapers = new String[0];
		}
		// Icon sources use their own priority, independent of which wallpaper source was used.
		if (baseId != -1) {
			// This local holds the base icon pack path and hides the zipPath field only inside
			// this block; the later zip branch reads the field.
			String zipPath = StoragePaths.iconPackagesDir + File.separator + baseId + ".zip";
			try {
				// The base pack's files, its config.xml included, land directly in the staging
				// folder, so writeConfig appends to that config.
				ZipUtils.unzipFile(zipPath, tmpDir);
				// &= keeps any earlier wallpaper failure.
				success &= writeConfig(tmpDir + File.separator + "config.xml", title, packageName, wallpapers);
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			}

		} else if (!TextUtils.isEmpty(this.packageName) && iconsFromPackage) {
			// Builds config.xml and the icon files from the installed package's own asset XML.
			success &= createConfig(title, this.packageName, packageName, wallpapers);
		} else if (!TextUtils.isEmpty(zipPath) && iconsFromZip) {
			try {
				// Only the source's icon folder and config.xml are carried over. Its wallpaper and
				// preview entries are then rewritten by updateConfig.
				ZipUtils.unzipFile(zipPath, sourceUnzipDir);
				FileUtils.copyFolder(sourceUnzipDir + File.separator + "icon", tmpDir +  File.separator + "icon", false, 0);
				FileUtils.copyFile(sourceUnzipDir + File.separator + "config.xml", tmpDir + File.separator + "config.xml");
				success &= updateConfig(tmpDir + File.separator + "config.xml", title, packageName, wallpapers);
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			} finally {
				// Runs whether or not the copy worked, so the next zip source unpacks into an
				// empty folder.
				FileUtils.deleteFolder(sourceUnzipDir);
			}
		} else {
			throw new IllegalArgumentException("No icon resource define");
		}

		try {
			// Any older file at the target path is deleted before zipping.
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			ZipUtils.zipFiles(tmpDir, path);
			// Both image caches are emptied after zipping, which drops the bitmaps loaded during
			// this export.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			// Once the zip is written, its cached config is dropped so that the new one is read.
			ThemePackageLoader.getInstance().removeConfig(path);
		} catch (IOException e) {
			success = false;
			e.printStackTrace();

		} finally {
			// Runs even when zipping fails, so the staging folder is removed on every path that
			// reaches this block.
			FileUtils.deleteFolder(tmpDir);
		}
		return success;
	}

	/**
	 * Appends nodes to an existing config. It assumes a resources element exists, and a missing
	 * one causes a caught NullPointerException. Returns false when the config can't be written.
	 */
	private boolean writeConfig(String path, String title, String packageName, String[] wallpapers) {
		DocumentBuilder db;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			File file = new File(path);

			db = factory.newDocumentBuilder();
			Document doc = db.parse(file);

			// The first resources element receives the new nodes. Calling this twice on one file
			// would add duplicate title, package, preview and wallpaper entries.
			Element resourcesElement = (Element) doc.getElementsByTagName("resources").item(0);

			Element titleElement = doc.createElement("title");
			titleElement.setTextContent(title);
			resourcesElement.appendChild(titleElement);

			Element packageElement = doc.createElement("package");
			packageElement.setTextContent(packageName);
			resourcesElement.appendChild(packageElement);

			Element previewsElement = doc.createElement("previews");
			// The dir attributes name the staging subfolders, so drawable names are relative to
			// preview and wallpaper.
			previewsElement.setAttribute("dir", "preview");
			Element previewElement = doc.createElement("preview");
			previewElement.setAttribute("drawable", "preview.jpg");
			previewsElement.appendChild(previewElement);
			resourcesElement.appendChild(previewsElement);

			Element wallpapersElement = doc.createElement("wallpapers");
			wallpapersElement.setAttribute("dir", "wallpaper");
			for (String wallpaper : wallpapers) {
				Element wallpaperElement = doc.createElement("wallpaper");
				wallpaperElement.setAttribute("drawable", wallpaper);
				wallpapersElement.appendChild(wallpaperElement);
			}
			resourcesElement.appendChild(wallpapersElement);
			// Overwrites the unzipped config in place.
			saveDocument(doc, file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Rewrites the title, package, previews and wallpapers of a copied config in place. Each of
	 * these elements must already exist, or the caught exception leaves the file unchanged and
	 * false is returned.
	 */
	private boolean updateConfig(String path, String title, String packageName, String[] wallpapers) {
		DocumentBuilder db;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			File file = new File(path);

			db = factory.newDocumentBuilder();

			Document doc = db.parse(file);

			Element resourcesElement = (Element) doc.getElementsByTagName("resources").item(0);

			// Only the first title, package, previews and wallpapers elements found anywhere in
			// the document are changed.
			Element titleElement = (Element) doc.getElementsByTagName("title").item(0);
			titleElement.setTextContent(title);

			Element packageElement = (Element) doc.getElementsByTagName("package").item(0);
			packageElement.setTextContent(packageName);

			Element previewsElement = (Element) doc.getElementsByTagName("previews").item(0);
			// getChildNodes also returns whitespace text nodes, and all of them are removed, so
			// only the new preview entry remains.
			NodeList childNodes = previewsElement.getChildNodes();
			// The node list is live, so remove from the end
			for (int i = childNodes.getLength() - 1; i >= 0; i--) {
				previewsElement.removeChild(childNodes.item(i));
			}
			Element previewElement = doc.createElement("preview");
			previewElement.setAttribute("drawable", "preview.jpg");
			previewsElement.appendChild(previewElement);


			// Both the previews and wallpapers elements keep their attributes, such as dir; only
			// their children are replaced.
			Element wallpapersElement = (Element) doc.getElementsByTagName("wallpapers").item(0);
			childNodes =  wallpapersElement.getChildNodes();
			for (int i = childNodes.getLength() - 1; i >= 0; i--) {
				wallpapersElement.removeChild(childNodes.item(i));
			}

			for (String wallpaper : wallpapers) {
				Element wallpaperElement = doc.createElement("wallpaper");
				wallpaperElement.setAttribute("drawable", wallpaper);
				wallpapersElement.appendChild(wallpaperElement);
			}

			saveDocument(doc, file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes a new config.xml into the staging folder from an installed package; pkgName is that
	 * source package and packageName the new theme's name. Each icon is loaded from the package,
	 * saved as icon/<drawable>.png and listed only if saving worked. Errors while reading either
	 * asset file are caught, so the config is still written with whatever was parsed before the
	 * error. It returns false only when the document can't be built or saved or the package's
	 * resources can't be obtained.
	 */
	private boolean createConfig(String title, String pkgName, String packageName, String[] wallpapers) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		ThemeIconLoader iconLoader = ThemeIconLoader.getInstance();

		try {
			DocumentBuilder engine = factory.newDocumentBuilder();
			Document document = engine.newDocument();
			Element resourcesElement = document.createElement("resources");
			document.appendChild(resourcesElement);

			Element titleElement = document.createElement("title");
			titleElement.setTextContent(title);
			resourcesElement.appendChild(titleElement);

			Element packageElement = document.createElement("package");
			packageElement.setTextContent(packageName);
			resourcesElement.appendChild(packageElement);

			Element previewsElement = document.createElement("previews");
			previewsElement.setAttribute("dir", "preview");
			Element previewElement = document.createElement("preview");
			previewElement.setAttribute("drawable", "preview.jpg");
			previewsElement.appendChild(previewElement);
			resourcesElement.appendChild(previewsElement);

			Element wallpapersElement = document.createElement("wallpapers");
			wallpapersElement.setAttribute("dir", "wallpaper");
			for (String wallpaper : wallpapers) {
				Element wallpaperElement = document.createElement("wallpaper");
				wallpaperElement.setAttribute("drawable", wallpaper);
				wallpapersElement.appendChild(wallpaperElement);
			}
			resourcesElement.appendChild(wallpapersElement);

			// The four icon containers are added before parsing so appfilter entries can be
			// appended as they are met. They stay empty if appfilter.xml can't be read.
			Element iconBasesElement = document.createElement("iconbases");
			iconBasesElement.setAttribute("dir", "icon");
			resourcesElement.appendChild(iconBasesElement);

			Element iconMasksElement = document.createElement("iconmasks");
			iconMasksElement.setAttribute("dir", "icon");
			resourcesElement.appendChild(iconMasksElement);

			Element iconUponsElement = document.createElement("iconupons");
			iconUponsElement.setAttribute("dir", "icon");
			resourcesElement.appendChild(iconUponsElement);

			Element iconsElement = document.createElement("icons");
			iconsElement.setAttribute("dir", "icon");
			resourcesElement.appendChild(iconsElement);

			// A package that isn't installed throws here, and the outer catch turns that into
			// false.
			Resources res = GlobalState.getAppContext().getPackageManager().getResourcesForApplication(pkgName);
			InputStream appFilterInputStream = null;
			try {
				appFilterInputStream = res.getAssets().open("appfilter.xml");
				// Encrypted themes have to be decoded before parsing
				if (iconLoader.isEncrypted(pkgName)) {
					String tmpStr = CryptTool.decrypt(appFilterInputStream, "gotheme");
					appFilterInputStream.close();
					if (tmpStr != null) {
						appFilterInputStream = new ByteArrayInputStream(tmpStr.getBytes());
					}
				}
				// Only start tags matter, and each recognised tag is handled wherever it appears,
				// at any depth.
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				int eventType = parser.getEventType();
				parser.setInput(appFilterInputStream, "UTF-8");
				for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// Example: <scale factor="0.8"/> becomes a scale element with the same
						// factor, and each such tag adds another one.
						if ("scale".equals(tagName)) {
							String factor = parser.getAttributeValue(null, "factor");
							Element scaleElement = document.createElement("scale");
							scaleElement.setAttribute("factor", factor);
							resourcesElement.appendChild(scaleElement);
						} else if ("item".equals(tagName)) {
							// Example: drawable ic_mail yields an icon element with the item's
							// component and drawable ic_mail.png, plus the file icon/ic_mail.png.
							String component = parser.getAttributeValue(null, "component");
							String drawable = parser.getAttributeValue(null, "drawable");

							Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ThemeDiyScheme.PACKAGE.wrap(pkgName + "?drawable=" + drawable));
							Element iconElement = document.createElement("icon");
							iconElement.setAttribute("component", component);
							iconElement.setAttribute("drawable", drawable + ".png");
							boolean success = saveIcon(bitmap, drawable);
							recycle(bitmap);
							if (success) {
								iconsElement.appendChild(iconElement);
							}
						} else if ("iconback".equals(tagName)) {
							// Every attribute value is taken as a drawable, whatever the
							// attribute's name: <iconback img1="a" img2="b"/> gives iconbase
							// entries a.png and b.png.
							for (int i = 0, end = parser.getAttributeCount(); i < end; i++) {
								String drawable = parser.getAttributeValue(i);
								Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ThemeDiyScheme.PACKAGE.wrap(pkgName + "?drawable=" + drawable));
								Element iconBaseElement = document.createElement("iconbase");
								iconBaseElement.setAttribute("drawable", drawable + ".png");
								boolean success = saveIcon(bitmap, drawable);
								recycle(bitmap);
								if (success) {
									iconBasesElement.appendChild(iconBaseElement);
								}
							}
						} else if ("iconmask".equals(tagName)) {
							// Same pattern as iconback, filling iconmasks.
							for (int i = 0, end = parser.getAttributeCount(); i < end; i++) {
								String drawable = parser.getAttributeValue(i);
								Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ThemeDiyScheme.PACKAGE.wrap(pkgName + "?drawable=" + drawable));
								Element iconMaskElement = document.createElement("iconmask");
								iconMaskElement.setAttribute("drawable", drawable + ".png");
								boolean success = saveIcon(bitmap, drawable);
								recycle(bitmap);
								if (success) {
									iconMasksElement.appendChild(iconMaskElement);
								}
							}
						} else if ("iconupon".equals(tagName)) {
							// Same pattern again, filling iconupons.
							for (int i = 0, end = parser.getAttributeCount(); i < end; i++) {
								String drawable = parser.getAttributeValue(i);
								Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ThemeDiyScheme.PACKAGE.wrap(pkgName + "?drawable=" + drawable));
								Element iconUponElement = document.createElement("iconupon");
								iconUponElement.setAttribute("drawable", drawable + ".png");
								boolean success = saveIcon(bitmap, drawable);
								recycle(bitmap);
								if (success) {
									iconUponsElement.appendChild(iconUponElement);
								}
							}
						}
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes whichever stream is current, either the decrypted copy or the asset
				// stream.
				if (appFilterInputStream != null) {
					try {
						appFilterInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// These two containers are added even if desk.xml is missing or fails, in which case
			// they stay empty.
			Element dockIconsElement = document.createElement("dockicons");
			dockIconsElement.setAttribute("dir", "icon");
			resourcesElement.appendChild(dockIconsElement);

			Element menuIconsElement = document.createElement("menuicons");
			menuIconsElement.setAttribute("dir", "icon");
			resourcesElement.appendChild(menuIconsElement);
			try {
				// The stream variable is reused for desk.xml; the appfilter stream was already
				// closed in the finally above.
				appFilterInputStream = res.getAssets().open("desk.xml");
				if (iconLoader.isEncrypted(pkgName)) {
					String tmpStr = CryptTool.decrypt(appFilterInputStream, "gotheme");
					appFilterInputStream.close();
					if (tmpStr != null) {
						appFilterInputStream = new ByteArrayInputStream(tmpStr.getBytes());
					}
				}
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				int eventType = parser.getEventType();
				parser.setInput(appFilterInputStream, "UTF-8");
				// Parser state: dockIndex and menuItemId are -1 outside their elements, and the
				// two flags mark being inside the menu and folder sections. The matching end tags
				// reset each one.
				int dockIndex = -1;
				boolean inMenu = false;
				boolean inFolder = false;
				int menuItemId = -1;
				for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// A missing or non-numeric Index makes parseInt throw. That ends desk.xml
						// parsing but keeps the entries already added.
						if ("SymtemDockItem".equals(tagName)) {
							dockIndex = Integer.parseInt(parser.getAttributeValue(null, "Index"));
						} else if ("Wallpaper".equals(tagName) && dockIndex > -1) {
							String image = parser.getAttributeValue(null, "Image");
							Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ThemeDiyScheme.PACKAGE.wrap(pkgName + "?drawable=" + image));
							Element dockIconElement = document.createElement("icon");
							dockIconElement.setAttribute("index", String.valueOf(dockIndex));
							dockIconElement.setAttribute("drawable", image + ".png");
							boolean success = saveIcon(bitmap, image);
							recycle(bitmap);
							if (success) {
								dockIconsElement.appendChild(dockIconElement);
							}
						} else if ("GlGGMenu".equals(tagName)) {
							inMenu = true;
						} else if ("Item".equals(tagName) && inMenu) {
							menuItemId = Integer.parseInt(parser.getAttributeValue(null, "Id"));
						} else if ("Wallpaper".equals(tagName) && menuItemId > -1) {
							String image = parser.getAttributeValue(null, "Image");
							Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ThemeDiyScheme.PACKAGE.wrap(pkgName + "?drawable=" + image));
							Element menuIconElement = document.createElement("icon");
							menuIconElement.setAttribute("id", String.valueOf(menuItemId));
							menuIconElement.setAttribute("drawable", image + ".png");
							boolean success = saveIcon(bitmap, image);
							recycle(bitmap);
							if (success) {
								menuIconsElement.appendChild(menuIconElement);
							}
						} else if ("FolderStyle".equals(tagName)) {
							inFolder = true;
						} else if ("Wallpaper".equals(tagName) && inFolder) {
							// Only folder wallpapers without an Identity attribute are kept, and
							// each one appends its own folder element to resources.
							String identity = parser.getAttributeValue(null, "Identity");
							if (TextUtils.isEmpty(identity)) {
								String image = parser.getAttributeValue(null, "Image");
								Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ThemeDiyScheme.PACKAGE.wrap(pkgName + "?drawable=" + image));
								Element folderElement = document.createElement("folder");
								folderElement.setAttribute("dir", "icon");
								folderElement.setAttribute("bg", image + ".png");
								boolean success = saveIcon(bitmap, image);
								recycle(bitmap);
								if (success) {
									resourcesElement.appendChild(folderElement);
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						String endTagName = parser.getName();
						if ("SymtemDockItem".equals(endTagName)) {
							dockIndex = -1;
						} else if ("GlGGMenu".equals(endTagName)) {
							inMenu = false;
						} else if ("Item".equals(endTagName)) {
							menuItemId = -1;
						} else if ("FolderStyle".equals(endTagName)) {
							inFolder = false;
						}
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (appFilterInputStream != null) {
					try {
						appFilterInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Written even when both asset files failed. The config then holds title, package,
			// preview, wallpapers and the empty icon containers.
			saveDocument(document, new File(tmpDir + File.separator + "config.xml"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Serialises as indented UTF-8 and replaces the file's contents; transform errors are passed
	 * to the caller.
	 */
	private static void saveDocument(Document document, File file) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource source = new DOMSource(document);
		StreamResult result = new StreamResult(file);
		transformer.transform(source, result);
	}

	/** A bitmap that failed to load is null and has nothing to recycle. */
	private static void recycle(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * Example: name ic_phone saves icon/ic_phone.png, while a name like ../x resolves outside the
	 * icon folder and returns false without saving.
	 */
	private static boolean saveIcon(Bitmap bitmap, String name) {
		String iconFile = iconDir + File.separator + name + ".png";
		return isInsideDir(iconDir, iconFile) && BitmapUtils.saveBitmap(bitmap, iconFile);
	}

	/**
	 * The trailing separator keeps a sibling such as icon2 from passing as inside icon:
	 * /t/icon2/a.png does not start with /t/icon/. Canonical paths resolve .. first, and an
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Made distinct by the current time in milliseconds, e.g.
	 * com.evrotia.themediytool.golauncher.12345.
	 */
	private static String newPackageName() {
		return "com.evrotia.themediytool.golauncher." + System.currentTimeMillis();
	}

	/**
	 * Sends the package name read from the zip at path in a broadcast with a fixed action and
	 * fixed extras. Nothing here waits for a reply.
	 */
	public static void applyTheme(Context context, String path) {
		// The zip path is replaced by the package name of the zip's config, and that value is sent
		// as the package name.
		path = ThemePackageLoader.getInstance().loadThemePackageName(0L, path, null, false);
		Intent intent = new Intent("com.gau.go.launcherex.MyThemes.mythemeaction_pre");

		intent.putExtra("pkgname", path);
		intent.putExtra("launcher_pkgname", "com.gau.go.launcherex");
		intent.putExtra("type", 1);
		intent.putExtra("need_start_launcher", true);
		intent.putExtra("reload_theme", true);
		context.sendBroadcast(intent);
	}

	/**
	 * Captures view into a bitmap that is delivered to listener through BitmapCaptureCallback. The
	 * anchor and transform are the shared static objects and are reset here, so calls should not
	 * overlap.
	 */
	public static void captureView(GLCanvas canvas, GLView view, OnBitmapCapturedListener listener) {
		// Saved before the cache is forced on, so the callback can restore it.
		boolean oldState = view.isDrawingCacheEnabled();

		anchorPoint.set(0, 0);
		transform.clear();

		view.setDrawingCacheAnchor(anchorPoint);
		view.setDrawingCacheTransform(transform);
		view.setDrawingCacheEnabled(true);
		// The callback restores the previous drawing cache state
		view.saveDrawingCacheToBitmap(canvas, new BitmapCaptureCallback(listener, view, oldState));
	}

}
