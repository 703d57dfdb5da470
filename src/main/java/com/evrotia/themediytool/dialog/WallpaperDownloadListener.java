/*
 * Carries download events for an online wallpaper back to its WallpaperTask. On start it posts a
 * DismissLoadingTask to the main thread; on success it saves the filtered bitmap under the stored
 * name and suffix and builds the theme with the task's callback; on failure it posts a
 * ShowLoadingTask and reports failure to that callback.
 */
package com.evrotia.themediytool.dialog;

import android.util.Log;

import com.evrotia.themediytool.download.DownloadListener;
import com.evrotia.themediytool.task.ThreadManager;

class WallpaperDownloadListener implements DownloadListener {
    final WallpaperTask task;
    final String name;
    final String suffix;
    WallpaperDownloadListener(WallpaperTask wallpaperTask, String name, String ext) {
        task = wallpaperTask;
        this.name = name;
        this.suffix = ext;
    }

    @Override
    public void onStart() {
        ThreadManager.postMain(new DismissLoadingTask(this));
    }

    @Override
    public void onSuccess() {
        Log.i("wallpaper","下载壁纸成功");
        task.holder.saveFilteredBitmap(name, suffix);
        task.holder.buildTheme(task.callback);
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onFailure() {
        ThreadManager.postMain(new ShowLoadingTask(this));
        task.callback.onFailure();
    }
}
