/*
 * Tests ThemeIconLoader against an installed theme package instead of a zip. installTheme puts the
 * context into GlobalState by reflection, registers ThemePackageLoaderTest.Host as the callback,
 * restarts ImageLoader with GreenDrawables as its downloader and adds THEME to the package
 * manager. appfilter then adds an apk holding assets/appfilter.xml to that package's AssetManager.
 * Both helpers are public static and take the context and folder as arguments.
 */
package com.evrotia.themediytool.iconloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.evrotia.themediytool.CallbackHolder;
import com.evrotia.themediytool.GlobalState;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** An installed GO theme package: its appfilter.xml comes from an apk of assets only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeIconLoaderTest {

	public static final String THEME = "com.example.gotheme";
	/**
	 * A is com.a/com.a.Main and B is com.b/com.b.Main, the same components the appfilter items
	 * below name.
	 */
	static final ComponentName A = ThemePackageLoaderTest.THEMED;
	static final ComponentName B = ThemePackageLoaderTest.UNTHEMED;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();
	private final ThemeIconLoader loader = ThemeIconLoader.getInstance();

	/** Every drawable of a theme package is solid green, except those named "gone", which fail. */
	static class GreenDrawables implements ImageDownloader {
		@Override
		public InputStream getStream(String imageUri, Object extra) throws FileNotFoundException {
			// Any URI that contains "gone" fails as a missing file.
			if (imageUri.contains("gone")) {
				throw new FileNotFoundException(imageUri);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each call encodes a fresh 8x8 green PNG, so every other drawable name gives the same
			// image; pixel (4,4) lies inside it.
			ThemePackageLoaderTest.solid(8, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
			return new ByteArrayInputStream(out.toByteArray());
		}
	}

	@Before
	public void setUp() throws Exception {
		installTheme(context);
	}

	/** Installs THEME, whose drawables GreenDrawables serves, in the app's package manager. */
	public static void installTheme(Context context) throws Exception {
		Field application = GlobalState.class.getDeclaredField("application");
		application.setAccessible(true);
		application.set(null, context);
		CallbackHolder.setCallback(new ThemePackageLoaderTest.Host(context));
		// ImageLoader is a process-wide singleton that ignores init once initialised, so any
		// earlier configuration is destroyed first.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new GreenDrawables()).build());
		PackageInfo info = new PackageInfo();
		info.packageName = THEME;
		// Registering the package is what lets getResourcesForApplication(THEME) in appfilter
		// resolve.
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	@Test
	public void aComponentListedTwiceStillLetsTheNextOneBeThemed() throws Exception {
		appfilter(context, tmp, "<item component=\"ComponentInfo{com.a/com.a.Main}\" drawable=\"a\"/>"
				+ "<item component=\"ComponentInfo{com.a/com.a.Main}\" drawable=\"a\"/>"
				+ "<item component=\"ComponentInfo{com.b/com.b.Main}\" drawable=\"b\"/>");
		// com.a is listed twice before com.b. Green for both means neither the duplicate nor the
		// entry after it was skipped. With requestTime 0, no listener and false, the map is
		// returned directly.
		HashMap<ComponentName, BitmapDrawable> icons = loader.loadIcons(0L, THEME, new ComponentName[] { A, B }, null, false);
		assertEquals(Color.GREEN, icons.get(A).getBitmap().getPixel(4, 4));
		assertEquals(Color.GREEN, icons.get(B).getBitmap().getPixel(4, 4));
	}

	@Test
	public void aThemeWithoutAWallpaperListHasNoWallpapers() {
		// This test adds no appfilter apk, and the expected answer is null rather than an empty
		// array.
		assertNull(loader.getWallpapers(THEME));
	}

	/** Adds an apk holding assets/appfilter.xml with these items to the theme's resources. */
	public static void appfilter(Context context, TemporaryFolder tmp, String items) throws Exception {
		// newFile throws if theme.apk already exists, so appfilter can be called once per test
		// folder.
		File apk = tmp.newFile("theme.apk");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
		out.putNextEntry(new ZipEntry("assets/appfilter.xml"));
		// The items are wrapped in a resources root and inserted as they are, so they must form
		// well-formed XML.
		out.write(("<resources>" + items + "</resources>").getBytes("UTF-8"));
		out.close();
		AssetManager assets = context.getPackageManager().getResourcesForApplication(THEME).getAssets();
		// addAssetPath is hidden API, called by reflection to merge the apk's assets into the
		// package's AssetManager.
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
	}
}
