/*
 * Filter used when listing cache directories so that only regular files, never subdirectories,
 * enter the age-tracking lists.
 */
package com.evrotia.themediytool.imageloader;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter implements FileFilter{
    
    final AgeLimitedDiskCache cache;
    
    FileOnlyFilter(AgeLimitedDiskCache cache) {
        this.cache = cache;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
    
    
}
