/*
 * Collects a theme name and turns the current edit state into a theme package. setEditData copies
 * the edit state in, and initViews wires the OK, cancel and text listeners and registers a capture
 * listener with EditLauncherView. Saving fills editInfo and closes the dialog. A captured bitmap
 * then becomes the thumbnail, and runBuild hands WallpaperTask to ThreadManager with a callback
 * that posts the outcome to the main thread. buildTheme picks the theme and wallpaper sources by
 * the edit's count and group id, and either writes a new zip or exports over the existing file.
 */
package com.evrotia.themediytool.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.go.gl.view.GLView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeExporter;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.edit.EditItemInfo;
import com.evrotia.themediytool.edit.EditLauncherView;
import com.evrotia.themediytool.iconloader.PreviewEntry;
import com.evrotia.themediytool.iconloader.ThemePackageLoader;
import com.evrotia.themediytool.imageloader.ThemeDiyFileNameGenerator;
import com.evrotia.themediytool.localmanage.LocalThemeManager;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class SaveThemeDialog extends DoneDialog {

    /**
     * Content item chosen for the save; SaveClickListener takes its map id as the preview path and
     * its download URL as the thumbnail path.
     */
    ContentInfo contentInfo;

    /**
     * Selected base item. For count 7 its map id is parsed as the base id, and the success report
     * sends that map id.
     */
    ContentInfo selectedInfo;

    /**
     * Build description filled by setEditData and SaveClickListener; buildTheme reads its count
     * and group id and stores the output path back into it.
     */
    EditItemInfo editInfo;

    /**
     * Starts true, so OK does nothing until NameTextWatcher sees a non-empty name.
     */
    boolean nameEmpty = true;

    String themeName;

    /**
     * Output path of the build, set from buildThemeZip or from the existing file path; it is
     * copied into editInfo on success.
     */
    private String packagePath;

    /**
     * Set after a successful build and cleared only by initViews, so a later buildTheme call on
     * the same dialog returns at once.
     */
    private boolean building;

    /**
     * Start time of the last build attempt, used for the three-second throttle.
     */
    private long lastBuildTime;

    static final String tmpDir = StoragePaths.wallpapersDir + File.separator + ".tmp";

    /**
     * The capture hook this dialog registers with EditLauncherView, which holds the most recently
     * created dialog's.
     */
    private GLView.OnBitmapCapturedListener captureListener;

    public SaveThemeDialog(Activity context) {
        super(context);
    }

    /**
     * The OK listener and the name watcher are attached here, so OK does nothing useful until this
     * has run.
     */
    public void initViews() {
        setTitleText(R.string.edit_input_theme_name_title);
        building = false;
        setOkListener(new SaveClickListener(this));
        setCancelListener(new DismissClickListener(this));
        captureListener = new BitmapCaptureListener(this);
        EditLauncherView.setCaptureListener(captureListener);

        if (inputEdit != null) {
            toggleKeyboard(true);
            inputEdit.addTextChangedListener(new NameTextWatcher(this));
        }

    }

    public void setNameText(String name) {
        if (name != null && inputEdit != null) {
            inputEdit.setText(name);
        }
    }

    public void setEditData(ContentInfo contentInfo, ContentInfo selectedInfo, EditItemInfo editInfo) {
        this.contentInfo = contentInfo;
        this.selectedInfo = selectedInfo;
        // Fields are copied into this dialog's own EditItemInfo rather than keeping the caller's
        // object. With a null editInfo nothing is copied, and any existing copy stays.
        if (editInfo != null) {
            if (this.editInfo == null) {
                this.editInfo = new EditItemInfo();
            }
            // Only a selected item of type 7 sets the source URL, taken from its map id.
            if (selectedInfo != null && selectedInfo.getType() == 7) {
                this.editInfo.setSourceUrl(selectedInfo.getMapId());
            }
            this.editInfo.setCount(editInfo.getCount());
            this.editInfo.setGroupId(editInfo.getGroupId());
            this.editInfo.setFilePath(editInfo.getFilePath());
            this.editInfo.setSelected(editInfo.isSelected());
            this.editInfo.setFilter(editInfo.getFilter());
        }
    }

    void buildTheme(TaskCallback result) {
        long now = System.currentTimeMillis();
        // A call within 3000 ms of the previous attempt returns without building and without
        // calling result. The time is recorded before the building check, so a call that the
        // building flag blocks still restarts the window.
        if (now - lastBuildTime < 3000) {
            return;
        }
        lastBuildTime = now;
        if (building) {
            return;
        }

        // Count mostly picks the base source: 5 the package at the source URL, 6 the zip at the
        // edit's file path, 7 a base id from the selected item, 0 the first default theme zip.
        // Group id then picks where the wallpaper comes from.
        ThemeExporter themeBuilder = ThemeExporter.create();
        int count = editInfo.getCount();
        int groupId = editInfo.getGroupId();
        if (5 == count) {
            if (1 == groupId) {
                themeBuilder.setPackageSource(editInfo.getSourceUrl(), true, true);
            } else if (2 == groupId) {
                themeBuilder.setPackageSource(editInfo.getSourceUrl(), true, false);
                applyPath(2, themeBuilder);
            } else if (3 == groupId) {
                themeBuilder.setPackageSource(editInfo.getSourceUrl(), true, false);
                // Group 3 uses the wallpaper file named after the preview path, with the same
                // extension as the thumbnail path.
                String extension = ThemeDiyFileNameGenerator.getExtension(editInfo.getThumbPath());
                applyFilterPath(themeBuilder, extension);
            } else if (4 == groupId) {
                themeBuilder.setPackageSource(editInfo.getSourceUrl(), true, false);
                applyPath(4, themeBuilder);
            } else if (0 == groupId) {
                themeBuilder.setPackageSource(editInfo.getSourceUrl(), true, false);
                applyPath(0, themeBuilder);
            }
        } else if (6 == count) {
            if (1 == groupId) {
                themeBuilder.setZipSource(editInfo.getFilePath(), true, false);
                themeBuilder.setPackageSource(editInfo.getSourceUrl(), false, true);
            } else if (2 == groupId) {
                applyPath(2, themeBuilder);
                themeBuilder.setZipSource(editInfo.getFilePath(), true, false);
            } else if (3 == groupId) {
                themeBuilder.setZipSource(editInfo.getFilePath(), true, false);
                String extension = ThemeDiyFileNameGenerator.getExtension(editInfo.getThumbPath());
                applyFilterPath(themeBuilder, extension);
            } else if (4 == groupId) {
                applyPath(4, themeBuilder);
                themeBuilder.setZipSource(editInfo.getFilePath(), true, true);
            } else if (0 == groupId) {
                themeBuilder.setZipSource(editInfo.getFilePath(), true, false);
                applyPath(0, themeBuilder);
            }
        } else if (7 == count) {
            if (selectedInfo != null) {
                // Integer.parseInt throws NumberFormatException when the map id is not a decimal
                // integer, and nothing in this method catches it.
                int baseId = Integer.parseInt(selectedInfo.getMapId());
                themeBuilder.setBaseId(baseId);
            }
            if (1 == groupId) {
                themeBuilder.setPackageSource(editInfo.getSourceUrl(), false, true);
            } else if (2 == groupId) {
                applyPath(2, themeBuilder);
                themeBuilder.setZipSource(editInfo.getFilePath(), false, false);
            } else if (3 == groupId) {
                String extension = ThemeDiyFileNameGenerator.getExtension(editInfo.getThumbPath());
                applyFilterPath(themeBuilder, extension);
            } else if (4 == groupId || 0 == groupId) {
                applyPath(4, themeBuilder);
            } else if (0 == groupId) {
                applyPath(0, themeBuilder);
            }
        } else if (0 == count) {
            // First entry of the default theme zip list, under the theme packages directory.
            final String zipPath = StoragePaths.themePackagesDir + File.separator + LocalThemeManager.DEFAULT_THEME_ZIPS[0];
            if (1 == groupId) {
                themeBuilder.setZipSource(zipPath, true, false);
                themeBuilder.setPackageSource(editInfo.getSourceUrl(), false, true);
            } else if (2 == groupId) {
                applyPath(2, themeBuilder);
                themeBuilder.setZipSource(zipPath, true, false);
            } else if (3 == groupId) {
                themeBuilder.setZipSource(zipPath, true, false);
                String extension = ThemeDiyFileNameGenerator.getExtension(editInfo.getThumbPath());
                applyFilterPath(themeBuilder, extension);
            } else if (4 == groupId) {
                applyPath(4, themeBuilder);
                themeBuilder.setZipSource(zipPath, true, true);
            } else if (0 == groupId) {
                applyPath(0, themeBuilder);
                themeBuilder.setZipSource(zipPath, true, false);
            }
        }
        // An empty path, or the literal text "null", means there is no existing package, so a new
        // zip is built; otherwise the theme is exported over that file.
        if (TextUtils.isEmpty(editInfo.getFilePath()) || editInfo.getFilePath().equals("null")) {
            packagePath = themeBuilder.setTitle(themeName).buildThemeZip();
        } else {
            // 覆盖安装
            boolean buildSucc = themeBuilder.setTitle(themeName).exportTheme(editInfo.getFilePath());
            if (buildSucc) {
                packagePath = editInfo.getFilePath();
            }
        }
        // Success is judged by packagePath being non-null. The callback runs on the calling
        // thread, and the callbacks shown here post to the main thread.
        if (packagePath != null) {
            Log.i("ThemeDiy", "打包成功");
            building = true;
            editInfo.setFilePath(packagePath);
            result.onSuccess();
        } else {
            result.onFailure();
        }
        // The lock is cleared after either outcome, but not when the throttle or the building flag
        // returned early.
        editInfo.setLocked(false);
    }

    private void applyFilterPath(ThemeExporter themeExporter, String extension) {
        // The filtered name matches what saveFilteredBitmap writes. Preview path "abc" with
        // extension ".jpg" gives wallpapersDir/abc_filter.jpg, or wallpapersDir/abc.jpg without a
        // filter.
        if (editInfo.getFilter() != null) {
            themeExporter.setWallpaperPath(StoragePaths.wallpapersDir + File.separator + editInfo.getPreviewPath() + "_filter"
                    + extension);
        } else {
            themeExporter.setWallpaperPath(StoragePaths.wallpapersDir + File.separator + editInfo.getPreviewPath() + extension);
        }
    }

    private void applyPath(int groupId, ThemeExporter themeBuilder) {
        // Groups 2, 4 and 0, or any filter, take the description as the wallpaper path; other
        // groups use the first preview inside the package at the edit's file path.
        if (editInfo.getFilter() != null || 2 == groupId || 4 == groupId
                || 0 == groupId) {
            themeBuilder.setWallpaperPath(editInfo.getDescription());
        } else {
            themeBuilder.setWallpaperPath(findPreviewPath(editInfo.getFilePath()));
        }
    }

    String findPreviewPath(String themePackage) {
        if (themePackage == null) {
            return null;
        }

        // Only the first preview is used, and a null list, an empty list, a null entry or a null
        // dir all give null. For example, package /p with dir "prev" and file "a.jpg" gives
        // /p/prev/a.jpg.
        final ArrayList<PreviewEntry> previews = ThemePackageLoader.getInstance().getConfig(themePackage).getPreviews();
        if (previews != null && previews.size() > 0) {
            PreviewEntry firstOne = previews.get(0);
            if (firstOne != null && firstOne.dir != null) {
                return themePackage + File.separator + firstOne.dir + File.separator + firstOne.fileName;
            }
        }
        return null;
    }

    static String stripExtension(String fileName) {
        if (fileName == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Get position of extension
        int dotPosition = fileName.lastIndexOf(".");
        // Cuts at the last dot: "a.b.png" gives "a.b", a name with no dot gives null, and ".png"
        // gives an empty string.
        if (dotPosition > -1 && dotPosition < fileName.length()) {
            return fileName.substring(0, dotPosition);
        } else {
            return null;
        }
    }

    /**
     * The zip's first wallpaper, as its file name after the zip's path; null when its config names
     * none.
     */
    String getDefaultWallpaper(String zipPath) {
        String[] wallpapers = ThemePackageLoader.getInstance().getWallpapers(zipPath);
        return wallpapers != null && wallpapers.length > 0 ? zipPath + File.separator + wallpapers[0] : null;
    }

    void runBuild(TaskCallback result) {
        // Hands WallpaperTask, holding this dialog and the callback, to ThreadManager.executeAsync
        // and returns without waiting.
        ThreadManager.executeAsync(new WallpaperTask(this, result));
    }

    void saveFilteredBitmap(String stripFileName, String extension) {
        // Any exception from decoding, filtering or saving is swallowed, so the caller gets no
        // sign that the filtered file is missing.
        try {
            // With no filter set nothing is written. Otherwise the source wallpaper is decoded,
            // filtered and saved beside it with "_filter" before the extension.
            if (editInfo.getFilter() != null) {
                Bitmap b = BitmapUtils.decodeFile(StoragePaths.wallpapersDir + File.separator
                        + stripFileName + extension);
                b = GlobalState.getFilterProcessor().applyFilter(editInfo.getFilter(), b);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // The extension carries its leading dot; any other one is written as PNG.
                if (extension.equalsIgnoreCase(".PNG")) {
                    format = Bitmap.CompressFormat.PNG;
                } else if (extension.equalsIgnoreCase(".WEBP")) {
                    format = Bitmap.CompressFormat.WEBP;
                } else if (extension.equalsIgnoreCase(".JPEG") || extension.equalsIgnoreCase(".JPG")) {
                    format = Bitmap.CompressFormat.JPEG;
                }
                BitmapUtils.saveBitmap(b, StoragePaths.wallpapersDir + File.separator + stripFileName
                        + "_filter" + extension, format);
            }
        } catch (Exception e) {
        }
    }

    public void toggleKeyboard(boolean show) {
        Context context = GlobalState.getAppContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Shown after a 300 ms delay; ShowKeyboardTask receives the dialog and the input
            // manager.
            ThreadManager.postMainDelayed(new ShowKeyboardTask(this, imm), 300);
        } else {
            // Hiding uses inputEdit's window token, so this branch relies on the field existing.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        }

    }
}
