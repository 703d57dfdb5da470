/*
 * Orders files by modification time, ascending, which lets the cache's age trim stop at the first
 * file young enough to keep.
 */
package com.evrotia.themediytool.imageloader;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {
    
    final AgeLimitedDiskCache cache;
    
    LastModifiedComparator(AgeLimitedDiskCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByModified((File) lhs, (File) rhs);
    }
    
    /**
     * Compares explicitly rather than subtracting, because a difference of two long timestamps
     * can't be returned as an int; e.g. 5000 against 3000 gives 1.
     */
    public int compareByModified(File fileA, File fileB) {
        return fileA.lastModified() > fileB.lastModified()
                ? 1 : (fileA.lastModified() < fileB.lastModified()) ? -1 : 0;
    }

}
