/*
 * File filter that accepts a file when its name, not its path, starts with the given prefix,
 * compared case-sensitively; installDefaultTheme uses it.
 */
package com.evrotia.themediytool.localmanage;

import java.io.File;
import java.io.FileFilter;

 class FileNamePrefixFilter implements FileFilter {
	final LocalThemeManager manager;
	final String prefix;
	FileNamePrefixFilter(LocalThemeManager manager, final String prefix){
		this.manager = manager;
		this.prefix = prefix;
	}
	public boolean accept(File pathname) {
		return pathname.getName().startsWith(prefix);
	}
}
