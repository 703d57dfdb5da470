/*
 * Checks AgeLimitedDiskCache in two ways. The first uses the disk cache the app's ImageLoader
 * already holds, where a file last modified eight days ago is removed while one from an hour ago
 * stays. The second uses a new instance in an empty temp folder, where a save stopped by its copy
 * listener reports false and leaves no file.
 */
package com.evrotia.themediytool.imageloader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AgeLimitedDiskCacheTest {

	/**
	 * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
	 */
	private static final long HOUR = 60 * 60 * 1000L;

	@Test
	public void appCacheKeepsAnHourOldImageAndTrimsOneFromEightDaysAgo() throws Exception {
		// the disk cache ThemeDiyApp gives the image loader
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		// Keys carry the current time, so each run writes new entries.
		long now = System.currentTimeMillis();
		File old = save(cache, "old-" + now);
		// Eight days is 192 hours; the test expects that age to exceed the app cache's limit and
		// one hour not to.
		old.setLastModified(now - 8 * 24 * HOUR);
		File recent = save(cache, "recent-" + now);
		recent.setLastModified(now - HOUR);
		cache.get("recent-" + now);
		assertTrue(recent.exists());
		assertFalse(old.exists());
	}

	@Test
	public void aCancelledFirstSaveIntoAnEmptyFolderReportsFalse() throws Exception {
		File dir = Files.createTempDirectory("cache").toFile();
		AgeLimitedDiskCache cache = new AgeLimitedDiskCache(dir, HOUR);
		// the listener stops the copy at once, as the image loader does for a cancelled task
		IoUtils.CopyListener cancel = new IoUtils.CopyListener() {
			@Override
			public boolean onBytesCopied(int current, int total) {
				return false;
			}
		};
		// The listener stops the copy at its first callback, so save returns false.
		assertFalse(cache.save("first", new ByteArrayInputStream(new byte[] { 1, 2, 3 }), cancel));
		// get still returns a File for the key, but no file may exist at it after the failed save.
		assertFalse(cache.get("first").exists());
	}

	private static File save(DiskCache cache, String key) throws Exception {
		cache.save(key, new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
		return cache.get(key);
	}
}
