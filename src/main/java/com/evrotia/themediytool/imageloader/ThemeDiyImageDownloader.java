/*
 * Image downloader that adds two sources to the base loader: entries inside zip archives and
 * resources of other installed packages. Both parse a "?key=value" suffix on the cropped URI.
 * Schemes other than ZIP and PACKAGE yield a null stream.
 */
package com.evrotia.themediytool.imageloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.evrotia.themediytool.utils.ZipUtils;

import java.io.IOException;
import java.io.InputStream;

public class ThemeDiyImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

    public ThemeDiyImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra)
            throws IOException {
        InputStream is = null;
        ThemeDiyScheme scheme = ThemeDiyScheme.ofUri(imageUri);
        switch (scheme) {
            case ZIP:
                String offUri = scheme.crop(imageUri);
                // 压缩包路径+条目名
                String[] subMap = offUri.split("\\?");
                String themePath = subMap[0];
                // Expects the cropped form "path?entryName=name"; e.g.
                // "/sdcard/t.zip?entryName=res/a.png" opens entry "res/a.png" of "/sdcard/t.zip".
                // Any other key leaves the stream null.
                String[] attaches = subMap[1].split("=");
                String entryName;
                if (attaches[0].equals("entryName")) {
                    entryName = attaches[1];
                    is = ZipUtils.getZipEntryStream(themePath, entryName);
                }
                break;
            case PACKAGE:
                offUri = scheme.crop(imageUri);
                // 包名+主图名
                subMap = offUri.split("\\?");
                String packageName = subMap[0];

                PackageManager pm = context.getPackageManager();
                Resources themeRes = null;
                try {
                    // 获取主题外部的Resource
                    themeRes = pm.getResourcesForApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The key before "=" is the resource type and the value is its name, so
                // "pkg?drawable=icon" resolves drawable "icon" in package "pkg" through
                // getIdentifier and opens it as a raw stream.
                attaches = subMap[1].split("=");
                String resName = null;
                if (!TextUtils.isEmpty(attaches[0])) {
                    resName = attaches[1];
                    is = themeRes.openRawResource(themeRes.getIdentifier(resName, attaches[0], packageName));
                }
                break;
            default:
                break;

        }
        return is;
    }

}
