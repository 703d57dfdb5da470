/*
 * Builds the app's working paths under one ThemeDiyTool folder at the root of external storage,
 * worked out once when the class loads. Most data folders start with a dot, which hides them in
 * typical file browsers. The logs folder and the files under config stay visible. The config paths
 * use a literal "/" rather than File.separator, which is the same character on Android.
 */
package com.evrotia.themediytool.config;

import android.os.Environment;

import java.io.File;

/**
 * SD卡的主要目录。
 */
public class StoragePaths {
    private static final String storageRoot = Environment.getExternalStorageDirectory().getPath();

    public static final String rootDir = storageRoot + File.separator + "ThemeDiyTool";
    public static final String themePackagesDir = rootDir + File.separator + ".theme_pkgs";
    public static final String iconPackagesDir = rootDir + File.separator + ".icon_pkgs";
    public static final String wallpapersDir = rootDir + File.separator + ".wallpapers";
    public static final String wallpaperPreviewsDir = rootDir + File.separator
            + ".wallpaper_previews";
    public static final String iconUnzipDir = rootDir + File.separator + ".icon_unzip";
    public static final String themeUnzipDir = rootDir + File.separator + ".theme_unzip";
    public static final String onlineResFile = rootDir + File.separator + "OnLineRes" + File.separator
            + "online_res.txt";
    public static final String imageCacheDir = rootDir + File.separator + ".imageCache";

    public static final String logsDir = rootDir + File.separator + "logs";

    public static final String serverConfigFile = rootDir + "/config/server.conf";
    public static final String statisticsConfigFile = rootDir + "/config/statistics.conf";
}
