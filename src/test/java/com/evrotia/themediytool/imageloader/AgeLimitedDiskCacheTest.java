package com.evrotia.themediytool.imageloader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AgeLimitedDiskCacheTest {

	private static final long HOUR = 60 * 60 * 1000L;

	@Test
	public void appCacheKeepsAnHourOldImageAndTrimsOneFromEightDaysAgo() throws Exception {
		// the disk cache ThemeDiyApp gives the image loader
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		long now = System.currentTimeMillis();
		File old = save(cache, "old-" + now);
		old.setLastModified(now - 8 * 24 * HOUR);
		File recent = save(cache, "recent-" + now);
		recent.setLastModified(now - HOUR);
		cache.get("recent-" + now);
		assertTrue(recent.exists());
		assertFalse(old.exists());
	}

	private static File save(DiskCache cache, String key) throws Exception {
		cache.save(key, new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
		return cache.get(key);
	}
}
