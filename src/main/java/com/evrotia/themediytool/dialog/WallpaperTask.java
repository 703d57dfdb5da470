/*
 * Runs on its own and gets the chosen wallpaper file ready, branching on the edit info's group id,
 * then hands off to the dialog's buildTheme with the given callback. Groups 0 and 4 unzip a theme
 * package into the shared tmpDir and copy its default wallpaper out; group 2 copies a local file;
 * group 3 downloads, and WallpaperDownloadListener finishes the work; group 1 builds at once. In
 * the copy branches the edit info's description receives the wallpaper path the build uses. Any
 * other group id only reports failure.
 */
package com.evrotia.themediytool.dialog;

import com.gau.utils.net.DownloadExecutor;
import com.evrotia.themediytool.utils.FileUtils;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.download.Downloader;
import com.evrotia.themediytool.imageloader.ThemeDiyFileNameGenerator;
import com.evrotia.themediytool.localmanage.LocalThemeManager;
import com.evrotia.themediytool.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

// Prepares the chosen wallpaper, depending on its type, before the theme is saved.
class WallpaperTask implements Runnable {
    final SaveThemeDialog holder;
    final TaskCallback callback;

    WallpaperTask(SaveThemeDialog saveThemeDialog, TaskCallback callback) {
        this.holder = saveThemeDialog;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The file is saved in the wallpapers folder as the preview path plus the thumb's
        // extension; the listener continues once the download ends.
        if (holder.editInfo.getGroupId() == 3) {
            // online wallpaper: download it first
            GlobalState.getPresenter().hideProgress(false);
            String ext = ThemeDiyFileNameGenerator.getExtension(holder.editInfo.getThumbPath());
            String name = holder.editInfo.getPreviewPath();
            final Downloader downloader = new Downloader(holder.editInfo.getThumbPath(), name + ext);
            downloader.setSavePath(StoragePaths.wallpapersDir);
            downloader.setListener(new WallpaperDownloadListener(this, name, ext));
            DownloadExecutor.execute(downloader);
        } else if (holder.editInfo.getGroupId() == 4 || holder.editInfo.getGroupId() == 0) {

            GlobalState.getPresenter().hideProgress(false);

            String zippath = holder.editInfo.getFilePath();
            // Group 0 always uses the first default theme zip; group 4 falls back to it only when
            // it has no file path.
            if (zippath == null || holder.editInfo.getGroupId() == 0) {
                zippath = StoragePaths.themePackagesDir + File.separator + LocalThemeManager.DEFAULT_THEME_ZIPS[0];
            }
            try {
                // tmpDir is a shared static folder, so it holds the unzipped package until it is
                // deleted after the copy below.
                ZipUtils.unzipFile(zippath, SaveThemeDialog.tmpDir);
            } catch (IOException e) {
                // Without the theme's wallpaper there is nothing to save.
                e.printStackTrace();
                callback.onFailure();
                return;
            }
            String name = ThemeDiyFileNameGenerator.getFileName(holder.getDefaultWallpaper(zippath));
            // The default wallpaper is expected in the package's wallpaper subfolder; for name
            // sky.jpg the path is tmpDir/wallpaper/sky.jpg.
            String fromPath = SaveThemeDialog.tmpDir + File.separator + "wallpaper" + File.separator + name;
            String ext = ThemeDiyFileNameGenerator.getExtension(fromPath);
            String toPath = StoragePaths.wallpapersDir + File.separator + name;
            FileUtils.copyFile(fromPath, toPath);
            FileUtils.deleteFolder(SaveThemeDialog.tmpDir);
            // saveFilteredBitmap takes the name without its extension, with the extension passed
            // separately.
            name = SaveThemeDialog.stripExtension(name);
            holder.saveFilteredBitmap(name, ext);
            // With a filter, the description points to the filtered copy, for name sky giving
            // wallpapersDir/sky_filter followed by ext, and the unfiltered copy is deleted;
            // without one it points to name plus ext.
            if (holder.editInfo.getFilter() != null) {
                String outName = StoragePaths.wallpapersDir + File.separator + name
                        + "_filter" + ext;
                holder.editInfo.setDescription(outName);
                FileUtils.deleteFile(toPath);
            } else {
                holder.editInfo.setDescription(StoragePaths.wallpapersDir + File.separator + name + ext);
            }
            holder.buildTheme(callback);

        } else if (holder.editInfo.getGroupId() == 2) {
            GlobalState.getPresenter().hideProgress(false);

            String fromPath = holder.editInfo.getThumbPath().replace("file://", "");

            String name = ThemeDiyFileNameGenerator.getFileName(fromPath);
            String ext = ThemeDiyFileNameGenerator.getExtension(fromPath);

            String toPath = StoragePaths.wallpapersDir + File.separator + name;
            FileUtils.copyFile(fromPath, toPath);
            name = SaveThemeDialog.stripExtension(name);
            holder.saveFilteredBitmap(name, ext);
            if (holder.editInfo.getFilter() != null) {
                String outName = StoragePaths.wallpapersDir + File.separator + name
                        + "_filter" + ext;
                holder.editInfo.setDescription(outName);
                FileUtils.deleteFile(toPath);
            } else {
                holder.editInfo.setDescription(StoragePaths.wallpapersDir + File.separator + name + ext);
            }
            holder.buildTheme(callback);

        } else if (holder.editInfo.getGroupId() == 1) {
            // Type 1 needs no file work: the build reads the wallpaper from the theme package.
            GlobalState.getPresenter().hideProgress(false);
            holder.buildTheme(callback);
        } else {
            // Unknown groups fail without touching the progress indicator.
            callback.onFailure();
        }

    }
}
