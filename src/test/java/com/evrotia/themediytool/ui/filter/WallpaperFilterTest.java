package com.evrotia.themediytool.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterManager;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeDiyLaunch;
import com.evrotia.themediytool.config.StoragePaths;
import com.go.gl.view.GLView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The editor's wallpaper filter strip, opened over a server wallpaper of one colour. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperFilterTest {

	private static final int SKY = 0xFF2196F3;

	private HttpServer server;
	private View decor;
	private GLWallpaperFilterContainer container;
	private GLWallpaperFilterLinearLayout row;

	@Before
	public void openStrip() throws Exception {
		new File(StoragePaths.onlineResFile).delete();
		File data = Files.createTempDirectory("standin").toFile();
		new File(data, "wallpapers").mkdirs();
		Bitmap sky = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
		sky.eraseColor(SKY);
		try (FileOutputStream out = new FileOutputStream(new File(data, "wallpapers/1_sky.png"))) {
			sky.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server = ThemeDiyLaunch.serve(data);

		decor = ThemeDiyLaunch.start().get().getWindow().getDecorView();
		decor.findViewById(R.id.create_btn).performClick();
		// the third entry of the editor's first row is the server's wallpaper; a click counts once
		// its preview shows
		waitFor(() -> {
			View item = decor.findViewById(R.id.diy_theme_column3);
			if (item != null) {
				item.performClick();
			}
			return ThemeDiyLaunch.centre(decor.findViewById(R.id.edit_header_cover_image)) == SKY;
		});
		decor.findViewById(R.id.edit_gotowallpaperfilter).performClick();
		container = (GLWallpaperFilterContainer) decor.findViewById(R.id.edit_image_filter_container);
		row = ((GLWallpaperFilterScrollerView) container.findViewById(R.id.wallpaper_filter_scrollerview)).filterLayout;
		// the strip has its own copy of the wallpaper once the original's thumbnail shows it
		waitFor(() -> ThemeDiyLaunch.centre(row.getChildAt(0)) == SKY);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void theStripShowsTheOriginalAndEachFilter() throws Exception {
		int count = FilterManager.getInstance(null).getFilters(0).size() + 1;
		assertEquals(count, row.getChildCount());
		// each thumbnail shows the wallpaper through its own filter: all colours differ
		waitFor(() -> {
			Set<Integer> colours = new HashSet<Integer>();
			for (int i = 0; i < row.getChildCount(); i++) {
				colours.add(ThemeDiyLaunch.centre(row.getChildAt(i)));
			}
			return colours.size() == count && colours.contains(SKY);
		});
		assertTrue(container.isShown());
	}

	@Test
	public void pickingAFilterFiltersTheWallpaperAndTheOriginalRestoresIt() throws Exception {
		View cover = decor.findViewById(R.id.edit_header_cover_image);
		tap(row.getChildAt(1));
		waitFor(() -> ThemeDiyLaunch.centre(cover) != SKY);
		tap(row.getChildAt(0));
		waitFor(() -> ThemeDiyLaunch.centre(cover) == SKY);
	}

	/** A tap in the middle of the view, through the filter container. */
	private void tap(GLView view) {
		int[] at = new int[2];
		int[] origin = new int[2];
		view.getLocationOnScreen(at);
		container.getLocationOnScreen(origin);
		float x = at[0] - origin[0] + view.getWidth() / 2f;
		float y = at[1] - origin[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			container.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		assertTrue(ThemeDiyLaunch.waitFor(condition));
	}
}
