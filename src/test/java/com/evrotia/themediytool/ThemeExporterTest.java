/*
 * Exports theme zips with ThemeExporter from a theme package that ThemeIconLoaderTest's helpers
 * install. Each test checks the boolean that exportTheme returns and, on success, the zip it
 * wrote. In the passing case the config carries the title, and only the icons that load are in the
 * zip. The failing cases are a wallpaper named in a source zip that doesn't hold it, a wallpaper
 * path that doesn't exist, and an unknown package name.
 */
package com.evrotia.themediytool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evrotia.themediytool.iconloader.ThemeIconLoaderTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Exporting a theme zip from an installed theme package or a theme zip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeExporterTest {

	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so every test
	 * writes its own mine.zip.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ThemeIconLoaderTest.installTheme(context);
		// the theme's first icon can't be loaded, the second can
		ThemeIconLoaderTest.appfilter(context, tmp,
				"<item component=\"ComponentInfo{com.a/com.a.Main}\" drawable=\"gone\"/>"
				+ "<item component=\"ComponentInfo{com.b/com.b.Main}\" drawable=\"b\"/>");
	}

	@Test
	public void aThemeWithoutWallpapersExportsItsConfigAndEachIconThatLoads() throws Exception {
		String path = new File(tmp.getRoot(), "mine.zip").getPath();
		assertTrue(ThemeExporter.create().setTitle("Mine").setPackageSource(ThemeIconLoaderTest.THEME, true, true).exportTheme(path));

		try (ZipFile zip = new ZipFile(path)) {
			// The \\A delimiter makes next() return the whole entry as one string.
			String config = new Scanner(zip.getInputStream(zip.getEntry("config.xml")), "UTF-8").useDelimiter("\\A").next();
			assertTrue(config.contains("<title>Mine</title>"));
			// b loads, so its icon is written; gone doesn't load and is left out, and the export
			// still succeeds.
			assertNotNull(zip.getEntry("icon/b.png"));
			assertNull(zip.getEntry("icon/gone.png"));
		}
	}

	@Test
	public void aMissingWallpaperOrIconSourceFailsTheExport() throws Exception {
		String path = new File(tmp.getRoot(), "mine.zip").getPath();
		// The config names wallpaper/gone.jpg, but the zip holds only config.xml, so the wallpaper
		// can't be found.
		String source = zip("source.zip", "config.xml",
				"<theme><wallpapers dir=\"wallpaper\"><wallpaper drawable=\"gone.jpg\"/></wallpapers></theme>").getPath();
		assertFalse(ThemeExporter.create().setTitle("Mine").setZipSource(source, false, true)
				.setPackageSource(ThemeIconLoaderTest.THEME, true, false).exportTheme(path));
		assertFalse(ThemeExporter.create().setTitle("Mine").setWallpaperPath(tmp.getRoot() + "/gone.png")
				.setPackageSource(ThemeIconLoaderTest.THEME, true, false).exportTheme(path));
		assertFalse(ThemeExporter.create().setTitle("Mine").setWallpaperPath(source)
				.setPackageSource("com.example.uninstalled", true, false).exportTheme(path));
	}

	/** A zip of one text entry. */
	private File zip(String name, String entry, String text) throws Exception {
		File file = tmp.newFile(name);
		// Closing the stream through try-with-resources finishes the zip, so ZipFile can read it
		// later.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(text.getBytes("UTF-8"));
		}
		return file;
	}
}
