/*
 * Checks both custom URI schemes of ThemeDiyImageDownloader. A ZIP URI, made by
 * ThemeDiyScheme.ZIP.wrap from a zip path plus ?entryName=, gives that entry's bytes. A PACKAGE
 * URI, made from a package name plus ?drawable=, gives the named drawable from that package's
 * resources. readAll reads each stream fully and closes it.
 */
package com.evrotia.themediytool.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeDiyImageDownloaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void zipUriReadsTheEntry() throws Exception {
		File zip = tmp.newFile("theme.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("wallpaper/w.png"));
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// The query names the entry's path inside the zip, folder included.
		String uri = ThemeDiyScheme.ZIP.wrap(zip.getPath() + "?entryName=wallpaper/w.png");

		InputStream in = new ThemeDiyImageDownloader(context).getStream(uri, null);

		assertArrayEquals(new byte[] { 1, 2, 3 }, readAll(in));
	}

	@Test
	public void packageUriReadsTheNamedResource() throws Exception {
		// The app's own package name is used, so the drawable comes from the app's resources.
		String uri = ThemeDiyScheme.PACKAGE.wrap(context.getPackageName() + "?drawable=dialogs_ad_mark_outside");

		byte[] png = readAll(new ThemeDiyImageDownloader(context).getStream(uri, null));

		// A PNG file begins with 0x89 and then 'P', so these bytes show that the raw file is
		// streamed, not decoded pixels.
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);
	}

	private static byte[] readAll(InputStream in) throws Exception {
		try {
			return in.readAllBytes();
		} finally {
			// Closed in finally, so the stream is released even when reading fails.
			in.close();
		}
	}
}
