/*
 * Disk cache that deletes image files once they pass a fixed age. Each save stamps the saved
 * file's modification time with the current time and records it in a per-directory list kept
 * sorted oldest first. Each get that finds an existing file then trims that file's directory by
 * deleting entries from the front of the list until it reaches one younger than the limit. A
 * directory's list is built from a disk listing the first time either path touches it, and clear
 * drops every list along with the cached files.
 */
package com.evrotia.themediytool.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class AgeLimitedDiskCache extends BaseDiskCache {
    
    /**
     * Age limit in milliseconds, compared against the difference between
     * System.currentTimeMillis() and File.lastModified().
     */
    private long maxAge;
    /**
     * Keyed by absolute directory path; the lists are plain LinkedLists, changed only inside
     * trackFile, trimOldFiles and clear, which all hold this instance's lock.
     */
    private ConcurrentHashMap<String, LinkedList<File>> directoryFiles = 
            new ConcurrentHashMap<String, LinkedList<File>>();
    private FileOnlyFilter fileFilter = new FileOnlyFilter(this);
    private Comparator<File> timeComparator = new LastModifiedComparator(this);
    
    public AgeLimitedDiskCache(File dir, long maxAge) {
        super(dir);
        this.maxAge = maxAge;
    }

    @Override
    public boolean save(String key, Bitmap bitmap) throws IOException {
        boolean result = super.save(key, bitmap);
        trackFile(key);
        return result;
    }

    @Override
    public boolean save(String key, InputStream is,
            com.nostra13.universalimageloader.utils.IoUtils.CopyListener listener) throws IOException {
        boolean result = super.save(key, is, listener);
        trackFile(key);
        return result;
    }
    
    @Override
    public synchronized void clear() {
        super.clear();
        directoryFiles.clear();
    }
    
    @Override
    public File get(String key) {
        File result = super.get(key);
        if (result != null && result.exists()) {
            trimOldFiles(result.getParentFile());
        }
        return result;
    }
    
    /**
     * Because the list is sorted oldest first, the loop stops at the first file within the limit.
     * Example: with maxAge 60000 and files aged 90 s, 70 s and 10 s, the first two are deleted
     * from disk and from the list, and the third ends the scan.
     */
    private synchronized void trimOldFiles(File parentFile) {
        String path = parentFile.getAbsolutePath();
        long now = System.currentTimeMillis();
        LinkedList<File> files = null;
        if (directoryFiles.containsKey(path)) {
            files = directoryFiles.get(path);
        } else {
            // A directory seen for the first time is listed from disk and sorted here, so files
            // saved before this instance existed are aged too.
            File[] nFiles = parentFile.listFiles(fileFilter);
            if (nFiles != null && nFiles.length > 0) {
                files = new LinkedList<File>();
                for (File item : nFiles) {
                    files.add(item);
                }
                Collections.sort(files, timeComparator);
                directoryFiles.put(path, files);
            }
        }
        if (files != null) {
            for (Iterator<File> iter = files.iterator(); iter.hasNext(); ) {
                File item = iter.next();
                if (now - item.lastModified() > maxAge) {
                    item.delete();
                    iter.remove();
                } else {
                    break;
                }
            }
        }
    }
    
    /**
     * Stamping the time before re-sorting moves a file that is saved again to the end of the list,
     * so it is trimmed last.
     */
    private synchronized void trackFile(String key) {
        File file = super.getFile(key);
        file.setLastModified(System.currentTimeMillis());
        File parentFile = file.getParentFile();
        String path = parentFile.getAbsolutePath();
        LinkedList<File> files = null;
        if (directoryFiles.containsKey(path)) {
            files = directoryFiles.get(path);
            if (!files.contains(file)) {
                files.add(file);
            }
        } else {
            File[] nFiles = parentFile.listFiles(fileFilter);
            if (nFiles != null && nFiles.length > 0) {
                files = new LinkedList<File>();
                for (File item : nFiles) {
                    files.add(item);
                }
                directoryFiles.put(path, files);
            }
        }
        // If the directory was unknown and listFiles returned nothing (a failed save), there is
        // nothing to sort.
        if (files != null) {
            Collections.sort(files, timeComparator);
        }
    }
}
