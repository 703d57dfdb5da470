package com.evrotia.themediytool.utils;

import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;

public class ZipUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipFilesOfAMissingFolderThrowsIOException() {
		try {
			ZipUtils.zipFiles(tmp.getRoot() + "/theme", tmp.getRoot() + "/out/theme.zip");
			fail();
		} catch (IOException expected) {
		}
	}
}
