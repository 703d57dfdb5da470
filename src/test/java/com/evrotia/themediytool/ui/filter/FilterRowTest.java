/*
 * Tests the wallpaper filter strip's parts apart from the editor. The first test turns off the
 * filter core through its static flag and checks that the row then adds no filter views, restoring
 * the flag in finally. The second test serves two images from a local HTTP server, the first one
 * slowly, and sets both paths on the strip one after the other. Filter 0 must show the blue image
 * from the later path while the earlier green one is still on its way.
 */
package com.evrotia.themediytool.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterManager;
import com.evrotia.themediytool.ThemeDiyLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The filter strip's row and its loader, on their own. */
@RunWith(RobolectricTestRunner.class)
public class FilterRowTest {

	@Test
	public void aDisabledFilterCoreLeavesTheRowEmpty() {
		// The flag is static and shared, so the finally block puts it back for later tests.
		FilterManager.disabled = true;
		try {
			GLWallpaperFilterLinearLayout row = new GLWallpaperFilterLinearLayout(RuntimeEnvironment.getApplication());
			// The row is measured and laid out at 400 by 100 so it has a size before the bitmap
			// arrives.
			row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
			row.layout(0, 0, 400, 100);
			row.setSourceBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			assertEquals(0, row.getChildCount());
		} finally {
			FilterManager.disabled = false;
		}
	}

	@Test
	public void theStripShowsTheWallpaperPickedLastWhileTheOneBeforeStillLoads() throws Exception {
		// the first wallpaper takes a second to arrive, the second none
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new SlowImage());
		server.start();
		try {
			String address = "http://127.0.0.1:" + server.getAddress().getPort();
			GLWallpaperFilterScrollerView strip = new GLWallpaperFilterScrollerView(RuntimeEnvironment.getApplication());
			// The nanoTime part keeps each path distinct.
			strip.setImagePath(address + "/slow-" + System.nanoTime() + ".png");
			// The 300 ms pause puts the slow request in flight before the second path is set.
			Thread.sleep(300);
			strip.setImagePath(address + "/fast-" + System.nanoTime() + ".png");
			// The wait ends as soon as filter 0 renders, which happens before the slow answer is
			// due a second later.
			assertTrue(ThemeDiyLaunch.waitFor(() -> strip.filterLayout.renderFilter(0) != null));
			// Blue is the fast image's colour, so the strip shows the path set last.
			assertEquals(0xFF0000FF, strip.filterLayout.renderFilter(0).getPixel(2, 2));
		} finally {
			server.stop(0);
		}
	}

	/** Answers a green PNG after a second for paths starting /slow, a blue one at once otherwise. */
	private static class SlowImage implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			boolean slow = exchange.getRequestURI().getPath().startsWith("/slow");
			if (slow) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// The interrupt flag is set again so the thread's owner can still see it.
					Thread.currentThread().interrupt();
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(slow ? 0xFF00FF00 : 0xFF0000FF);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			// The exact length is sent before the body; closing the body stream finishes the
			// exchange.
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				png.writeTo(out);
			}
		}
	}
}
