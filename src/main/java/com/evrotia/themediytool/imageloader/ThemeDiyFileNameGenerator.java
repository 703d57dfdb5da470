/*
 * Maps an image URI to a file path for the disk cache, picking the directory by the URI's shape.
 * HTTP URIs containing "wallpaper" go to the wallpaper-preview directory when they also contain
 * "_w", and to the wallpaper directory otherwise, named after the URI's last segment. Every other
 * URI goes to the general image cache directory under its hash code. Each directory is checked for
 * and created at most once per generator instance, tracked by the three ready flags.
 */
package com.evrotia.themediytool.imageloader;

import android.text.TextUtils;

import com.evrotia.themediytool.config.StoragePaths;

import java.io.File;

public class ThemeDiyFileNameGenerator implements com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator {
    
    private boolean wallpaperDirReady;
    private boolean previewDirReady;
    private boolean defaultDirReady;

    @Override
    public String generate(String imageUri) {
        ThemeDiyScheme scheme = ThemeDiyScheme.ofUri(imageUri);
        String filePath = null;
        if (ThemeDiyScheme.HTTP.equals(scheme) && imageUri.contains("wallpaper")) {
            if (imageUri.contains("_w")) {
                File dir = new File(StoragePaths.wallpaperPreviewsDir);
                if (!previewDirReady) {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    previewDirReady = true;
                }
                String imageName = getNameWithoutExtension(imageUri, false);
                filePath = File.separator + dir.getName() + File.separator + imageName;
            } else {
                File dir = new File(StoragePaths.wallpapersDir);
                if (!wallpaperDirReady) {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    wallpaperDirReady = true;
                }
                // Unlike previews, wallpapers keep the whole last segment, with its extension and
                // any query.
                String imageName = getNameWithoutExtension(imageUri, true);
                filePath = File.separator + dir.getName() + File.separator + imageName;
            }
        } else {
            File defaultDir = new File(StoragePaths.imageCacheDir);
            if (!defaultDirReady) {
                if (!defaultDir.exists()) {
                    defaultDir.mkdirs();
                }
                defaultDirReady = true;
            }
            // String.hashCode can be negative, so this file name may start with a minus sign.
            int hashcode = imageUri.hashCode();
            filePath = defaultDir.getName() + File.separator + hashcode;
        }
        return filePath;
    }
    
    /**
     * Passing true returns the last path segment unchanged; false cuts it at its last dot.
     */
    private String getNameWithoutExtension(String filename, boolean includeExtension) {
        String name = getFileName(filename);
        return name != null && !includeExtension ? name
                .substring(0, name.lastIndexOf(".")) : name;
    }
    
    /**
     * Returns the text from the last dot, minus any query; e.g. "a/b.png?x=1" gives ".png". Null
     * or empty input, or input without a dot, gives null.
     */
    public static String getExtension(String filename) {
        String result = null;
        if ((filename != null) && (!TextUtils.isEmpty(filename))) {
            int index = filename.lastIndexOf(".");
            if ((index > -1) && (index < filename.length())) {
                result = filename.substring(index);
            }
            if (result != null) {
                index = result.indexOf("?");
                if ((index > -1) && (index < result.length())) {
                    result = result.substring(0, index);
                }
            }
        }
        return result;
    }

    /**
     * Returns everything after the last slash, so "a/b/" yields an empty string; null or empty
     * input, or input without a slash, gives null.
     */
    public static String getFileName(String filename) {
        String result = null;
        if ((filename != null) && (!TextUtils.isEmpty(filename))) {
            int index = filename.lastIndexOf("/");
            if ((index > -1) && (index < filename.length())) {
                result = filename.substring(index + 1);
            }
        }
        return result;
    }

}
