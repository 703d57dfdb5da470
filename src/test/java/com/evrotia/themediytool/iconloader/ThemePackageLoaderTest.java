/*
 * Tests ThemePackageLoader on a theme zip built in a temporary folder. writeTheme writes
 * config.xml plus solid-colour PNGs for previews, a wallpaper, one icon, an icon base and one dock
 * icon, so each answer can be checked by pixel colour. setUp registers Host as the callback and
 * restarts ImageLoader with ThemeDiyImageDownloader. With a null listener and false, calls return
 * their results; with a listener and true, they return null and report through AsyncLoadCallback.
 * Parsed config is kept per zip path until removeConfig drops it.
 */
package com.evrotia.themediytool.iconloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.themediytool.CallbackHolder;
import com.evrotia.themediytool.ThemeHostContext;
import com.evrotia.themediytool.imageloader.ThemeDiyImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemePackageLoaderTest {

	/**
	 * THEMED has an icon entry in the config; UNTHEMED has none and gets a composed icon instead.
	 */
	static final ComponentName THEMED = new ComponentName("com.a", "com.a.Main");
	static final ComponentName UNTHEMED = new ComponentName("com.b", "com.b.Main");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();
	private final ThemePackageLoader loader = ThemePackageLoader.getInstance();
	private String zip;

	/** The host: the app's own icon is solid red; posted tasks run on a thread of their own. */
	static class Host implements ThemeHostContext {
		final Context context;

		Host(Context context) {
			this.context = context;
		}

		@Override
		public Context getContext() {
			return context;
		}

		@Override
		public Drawable getActivityIcon(ComponentName component) {
			// An 8x8 red bitmap; for components the theme lacks, the loader scales it onto the
			// theme's base.
			return new BitmapDrawable(context.getResources(), solid(8, Color.RED));
		}

		@Override
		public void post(Runnable runnable) {
			// A new thread per task means the async callbacks arrive off the test thread, hence
			// the latch in deliversThroughTheListener.
			new Thread(runnable).start();
		}
	}

	@Before
	public void setUp() throws Exception {
		CallbackHolder.setCallback(new Host(context));
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new ThemeDiyImageDownloader(context)).build());
		zip = writeTheme("Sunset");
	}

	@Test
	public void answersTitlePackageWallpapersAndPreviews() {
		// requestTime 0, a null listener and false: every answer comes back as the return value.
		assertEquals("Sunset", loader.loadThemeName(0L, zip, null, false));
		assertEquals("com.example.sunset", loader.loadThemePackageName(0L, zip, null, false));
		// Wallpapers come back as the drawable names from the config, without their "wallpaper"
		// folder.
		assertArrayEquals(new String[] { "w0.png" }, loader.getWallpapers(zip));

		ArrayList<BitmapDrawable> previews = loader.loadPreviews(0L, zip, null, false);
		// Two previews in config order: p0 is yellow, p1 is cyan.
		assertEquals(2, previews.size());
		assertEquals(Color.YELLOW, previews.get(0).getBitmap().getPixel(1, 1));
		assertEquals(Color.CYAN, previews.get(1).getBitmap().getPixel(1, 1));
	}

	@Test
	public void themedIconComposedIconAndDockIcon() {
		HashMap<ComponentName, BitmapDrawable> icons =
				loader.loadIcons(0L, zip, new ComponentName[] { THEMED, UNTHEMED }, null, false);
		// Pixel (4,4) lies inside the 8x8 green a.png.
		assertEquals(Color.GREEN, icons.get(THEMED).getBitmap().getPixel(4, 4));
		// The app's red icon at the theme's scale 0.5, centred on the theme's blue base.
		Bitmap composed = icons.get(UNTHEMED).getBitmap();
		// Worked numbers: the base is 16x16, and the red icon at scale 0.5 of 16 is 8 pixels wide.
		// Centred, it covers 4 to 11, so (8,8) is red and (1,1) shows the blue base.
		assertEquals(Color.RED, composed.getPixel(8, 8));
		assertEquals(Color.BLUE, composed.getPixel(1, 1));

		// Dock index 2 maps to magenta d2.png; index 3 has no entry, so loadIcon returns null.
		assertEquals(Color.MAGENTA, loader.loadIcon(0L, zip, 2, null, false).getBitmap().getPixel(1, 1));
		assertNull(loader.loadIcon(0L, zip, 3, null, false));
	}

	@Test
	public void deliversThroughTheListener() throws Exception {
		// One count per async call; results keeps each answer in its own slot.
		final CountDownLatch done = new CountDownLatch(3);
		final Object[] results = new Object[3];
		AsyncLoadCallback listener = new AsyncLoadCallback() {
			@Override
			public void onNameLoaded(long requestTime, String name) {
				// requestTime is passed back, so "7" + "Sunset" shows that the answer matches the
				// request made with 7.
				results[0] = requestTime + name;
				done.countDown();
			}

			@Override
			public void onIconsLoaded(long requestTime, HashMap<ComponentName, BitmapDrawable> icons) {
				// For UNTHEMED the composed icon's corner (1,1) is the blue base.
				results[1] = icons.get(UNTHEMED);
				done.countDown();
			}

			@Override
			public void onIconLoaded(long requestTime, int index, BitmapDrawable icon) {
				results[2] = icon;
				done.countDown();
			}
		};

		// With a listener and true, each call returns null at once and delivers its result later.
		assertNull(loader.loadThemeName(7L, zip, listener, true));
		assertNull(loader.loadIcons(7L, zip, new ComponentName[] { UNTHEMED }, listener, true));
		assertNull(loader.loadIcon(7L, zip, 2, listener, true));

		// Waits up to 10 seconds for all three callbacks; a timeout returns false and fails the
		// test.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("7Sunset", results[0]);
		assertEquals(Color.BLUE, ((BitmapDrawable) results[1]).getBitmap().getPixel(1, 1));
		assertEquals(Color.MAGENTA, ((BitmapDrawable) results[2]).getBitmap().getPixel(1, 1));
	}

	@Test
	public void aRewrittenZipIsReadAgainOnceItsConfigIsRemoved() throws Exception {
		assertEquals("Sunset", loader.loadThemeName(0L, zip, null, false));
		// The file is deleted and written again at the same path with another title.
		new File(zip).delete();
		writeTheme("Dawn");
		// The config kept for this path still answers, so the old title comes back.
		assertEquals("Sunset", loader.loadThemeName(0L, zip, null, false));

		// removeConfig drops the entry for this path, so the next call reads the zip again.
		loader.removeConfig(zip);

		assertEquals("Dawn", loader.loadThemeName(0L, zip, null, false));
	}

	private String writeTheme(String title) throws Exception {
		// Always the same theme.zip in the root, so a rewrite replaces the file the loader has
		// kept by path.
		File file = new File(tmp.getRoot(), "theme.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		out.putNextEntry(new ZipEntry("config.xml"));
		// Only the title varies; the package, images, dock icon and scale are the same in every
		// call.
		out.write(("<theme><title>" + title + "</title><package>com.example.sunset</package>"
				+ "<previews dir=\"preview\"><preview drawable=\"p0.png\"/><preview drawable=\"p1.png\"/></previews>"
				+ "<wallpapers dir=\"wallpaper\"><wallpaper drawable=\"w0.png\"/></wallpapers>"
				+ "<icons dir=\"icon\"><icon component=\"ComponentInfo{com.a/com.a.Main}\" drawable=\"a.png\"/></icons>"
				+ "<iconbases dir=\"icon\"><iconbase drawable=\"base.png\"/></iconbases>"
				+ "<dockicons dir=\"dock\"><icon index=\"2\" drawable=\"d2.png\"/></dockicons>"
				+ "<scale factor=\"0.5\"/></theme>").getBytes("UTF-8"));
		png(out, "preview/p0.png", solid(4, Color.YELLOW));
		png(out, "preview/p1.png", solid(4, Color.CYAN));
		png(out, "wallpaper/w0.png", solid(4, Color.GRAY));
		png(out, "icon/a.png", solid(8, Color.GREEN));
		png(out, "icon/base.png", solid(16, Color.BLUE));
		png(out, "dock/d2.png", solid(4, Color.MAGENTA));
		out.close();
		return file.getPath();
	}

	private static void png(ZipOutputStream out, String name, Bitmap bitmap) throws Exception {
		out.putNextEntry(new ZipEntry(name));
		// The entry is left open; the next putNextEntry or close ends it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	}

	static Bitmap solid(int size, int color) {
		// ARGB_8888 filled with one colour, so getPixel returns exactly that colour at any point.
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
