/*
 * Accepts names with the fixed package-style prefix and a .zip ending, compared case-sensitively;
 * directories can pass, so listThemeFiles checks isFile.
 */
package com.evrotia.themediytool.localmanage;

import java.io.File;
import java.io.FileFilter;

 class ZipFileFilter implements FileFilter {
	final LocalThemeManager manager;
	ZipFileFilter(LocalThemeManager manager){
		this.manager = manager;
	}
	@Override
	public boolean accept(File pathname) {
		String fName = pathname.getName();
		// 这里只判断预置名称
		return (fName
				.startsWith("com.evrotia.themediytool.golauncher") &&
                fName.endsWith(".zip"));
	}
}
