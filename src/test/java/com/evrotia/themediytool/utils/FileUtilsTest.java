package com.evrotia.themediytool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void copyFileCreatesTheMissingFolders() throws Exception {
		String src = tmp.getRoot() + "/a.txt";
		FileUtils.saveStringToFile("wallpaper", src);
		String dst = tmp.getRoot() + "/x/y/b.txt";

		assertTrue(FileUtils.copyFile(src, dst));
		assertEquals("wallpaper", FileUtils.readFileToString(dst));
	}

	@Test
	public void readFileToStringIsNullForAMissingFile() {
		assertNull(FileUtils.readFileToString(tmp.getRoot() + "/OnLineRes/online_res.txt"));
	}

	@Test
	public void copyFolderCopiesSubfoldersAndDeleteFolderRemovesThemAll() throws Exception {
		String src = tmp.getRoot() + "/unzip/icon";
		FileUtils.saveStringToFile("1", src + "/a.png");
		FileUtils.saveStringToFile("2", src + "/sub/b.png");
		String dst = tmp.getRoot() + "/out/icon";

		assertTrue(FileUtils.copyFolder(src, dst, false, 0));
		assertEquals("2", FileUtils.readFileToString(dst + "/sub/b.png"));

		assertTrue(FileUtils.deleteFolder(tmp.getRoot() + "/out"));
		assertFalse(new File(tmp.getRoot(), "out").exists());
	}
}
