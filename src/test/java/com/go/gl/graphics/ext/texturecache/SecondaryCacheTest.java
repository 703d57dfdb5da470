package com.go.gl.graphics.ext.texturecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondaryCacheTest {

	static class SquareLoader implements ImageLoader {
		@Override
		public Bitmap loadBitmap() {
			return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		}
	}

	private final ImageLoader a = new SquareLoader();
	private final ImageLoader b = new SquareLoader();

	/**
	 * Loads a and b in the background, uses b three times and then a once, shrinks the cache to
	 * one 400-byte bitmap and checks which one it kept.
	 */
	private void assertShrinkKeeps(CacheType type, ImageLoader kept, ImageLoader evicted)
			throws InterruptedException {
		SecondaryCache cache = new SecondaryCache(1 << 20, type);
		cache.push(a);
		cache.push(b);
		cache.loadTextureBackground();
		for (int i = 0; i < 500; i++) {
			synchronized (cache) {
				if (cache.accessOrder.isEmpty() && cache.runningTasks.isEmpty()) {
					break;
				}
			}
			Thread.sleep(10);
		}
		cache.get(b);
		cache.get(b);
		cache.get(b);
		cache.get(a);
		cache.setCacheMemoryMaxSize(400);
		assertTrue(cache.bitmapCache.containsKey(kept));
		assertFalse(cache.bitmapCache.containsKey(evicted));
		cache.release();
	}

	@Test
	public void eachLoaderIsDecodedOnceWhenItFailsOrIsAlreadyCached() throws Exception {
		final int[] loads = new int[2];
		ImageLoader failing = new ImageLoader() {
			@Override
			public Bitmap loadBitmap() {
				loads[0]++;
				return null;
			}
		};
		ImageLoader square = new SquareLoader() {
			@Override
			public Bitmap loadBitmap() {
				loads[1]++;
				return super.loadBitmap();
			}
		};
		SecondaryCache cache = new SecondaryCache(1 << 20, CacheType.LruType);
		cache.push(failing);
		cache.loadTextureBackground();
		waitForLoads(cache);
		cache.push(square);
		cache.loadTextureBackground();
		waitForLoads(cache);
		Bitmap cached = cache.get(square);
		cache.push(square);
		cache.loadTextureBackground();
		waitForLoads(cache);
		assertEquals(1, loads[0]);
		assertEquals(1, loads[1]);
		assertSame(cached, cache.get(square));
		cache.release();
	}

	private static void waitForLoads(SecondaryCache cache) throws InterruptedException {
		Thread.sleep(50);
		for (int i = 0; i < 500; i++) {
			synchronized (cache) {
				if (cache.runningTasks.isEmpty()) {
					return;
				}
			}
			Thread.sleep(10);
		}
	}

	@Test
	public void lruEvictsTheLeastRecentlyUsed() throws Exception {
		assertShrinkKeeps(CacheType.LruType, a, b);
	}

	@Test
	public void lrfuKeepsTheMoreFrequentlyUsed() throws Exception {
		assertShrinkKeeps(CacheType.LrfuType, b, a);
	}
}
