/*
 * Drives the header of the edit screen: a cover image, an embedded EditLauncherView that shares
 * that image as background and receives icons, and a wallpaper filter container with its toggle
 * button. loadContent picks a path by content type. Image types load through ImageLoader with this
 * view as listener. One type downloads a zip through Downloader. The rest load icons and
 * wallpapers through ThemePackageLoader or ThemeIconLoader into HeaderIconsListener, tagged with
 * requestTime. The image callbacks update the progress indicator, set coverLoaded, notify the
 * EditStateListener and keep a weak reference to the last cover so that filter positions can be
 * applied to it. A connectivity receiver, registered in initViews and unregistered in doCleanup,
 * retries pending loads when the network returns.
 */
package com.evrotia.themediytool.edit;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.View;

import com.gau.utils.net.HttpTaskExecutor;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterEffect;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.download.Downloader;
import com.evrotia.themediytool.iconloader.ThemeIconLoader;
import com.evrotia.themediytool.iconloader.ThemeConfig;
import com.evrotia.themediytool.iconloader.ThemePackageLoader;
import com.evrotia.themediytool.iconloader.WallpaperEntry;
import com.evrotia.themediytool.imageloader.ThemeDiyScheme;
import com.evrotia.themediytool.localmanage.LocalThemeManager;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.ui.filter.FilterCallback;
import com.evrotia.themediytool.ui.filter.FilterSelectionListener;
import com.evrotia.themediytool.ui.filter.GLWallpaperFilterContainer;
import com.evrotia.themediytool.utils.AppInfo;
import com.evrotia.themediytool.utils.AppShareUtils;
import com.evrotia.themediytool.utils.DisplayUtils;
import com.evrotia.themediytool.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EditHeaderView extends GLFrameLayout implements FilterCallback,
        FilterSelectionListener, ImageLoadingListener{

    /**
     * 56dp converted to pixels once, when the class is initialised.
     */
    public static final int HEADER_HEIGHT = DisplayUtils.dipToPx(56.0F);

    private GLImageView headerImage;
    EditLauncherView launcherView;
    private GLImageView filterButton;
    HeaderIconsListener loadCallback;
    GLWallpaperFilterContainer filterContainer;
    /**
     * The unfiltered cover from the last successful load. Filter selection reads it, and if it has
     * been collected, selecting a filter does nothing.
     */
    private WeakReference<Bitmap> bitmapRef;
    /**
     * Cleared when filter position 0 is selected; exposed through getFilterCore.
     */
    FilterEffect filterCore;
    /**
     * Stamped at the start of every loadContent and passed to the icon and wallpaper loaders with
     * each request.
     */
    long requestTime;
    private ConnectChangeReceiver connectReceiver; // 网络监听广播接收
    private DisplayImageOptions displayOptions;
    private DisplayImageOptions filterOptions;
    /**
     * Kept by the type-4 branch so that ConnectChangeReceiver can reload it when coverLoaded is
     * still false.
     */
    ContentInfo pendingInfo;
    /**
     * True after onLoadingComplete and false after onLoadingFailed. Cancellation leaves it
     * unchanged.
     */
    boolean coverLoaded;
    /**
     * Reloaded by refreshPending, and by the receiver when pendingLoaded is false.
     */
    ContentInfo pendingTheme;
    boolean pendingLoaded;
    /**
     * Last known connectivity. It is seeded in initViews and compared by ConnectChangeReceiver to
     * detect changes.
     */
    boolean connected = false;
    EditStateListener listener;
    private int scrollOffset;
    /**
     * Holds the last image URI that was scheduled; loadContent compares new URIs against it.
     */
    TitleTextRunnable refreshTask = new TitleTextRunnable(this);

    public EditHeaderView(Context context) {
        super(context);
        GLLayoutInflater inflater = GLLayoutInflater.from(mContext);
        inflater.inflate(R.layout.edit_header_view, this);
        initViews();
    }

    public EditHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews() {
        headerImage = (GLImageView) findViewById(R.id.edit_header_cover_image);
        launcherView = (EditLauncherView) findViewById(R.id.edit_launcher_view);
        filterButton = (GLImageView) findViewById(R.id.edit_gotowallpaperfilter);
        filterButton.setDrawingCacheEnabled(true);
        // Each of these is created or looked up only if not already set.
        if (loadCallback == null) {
            loadCallback = new HeaderIconsListener(this);
        }
        if (filterContainer == null) {
            filterContainer = (GLWallpaperFilterContainer) findViewById(R.id.edit_image_filter_container);
        }
        filterContainer.setIndicatorView(filterButton);
        filterContainer.setFilterChangeListener(this);
        filterContainer.setOnFilterSelectListener(this);
        // Snapshot taken before the receiver is registered, so only later changes trigger retries.
        connected = AppInfo.isNetworkConnected(GlobalState.getAppContext());
        filterButton.setOnClickListener(new HeaderBackListener(this));
        // filterOptions also caches on disk and is used for type 4. displayOptions caches only in
        // memory. Both scale images exactly to the target size.
        filterOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Registered on the application context, so it stays registered until doCleanup
        // unregisters it.
        registerConnectReceiver();
    }

    /**
     * A null bitmap is ignored, so a failed load keeps the previous cover on both the header and
     * the launcher view.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            headerImage.setImageBitmap(null);
            headerImage.setImageBitmap(bitmap);
            launcherView.setBackgroundBitmap(bitmap);
        }
    }

    public GLView getFilterButton() {
        return filterButton;
    }

    public GLWallpaperFilterContainer getFilterContainer() {
        return filterContainer;
    }

    /**
     * A null info does nothing. Types other than 4, 5, 6, 7, 8, 12 and 13 only stamp requestTime.
     */
    public void loadContent(ContentInfo info) {
        if (info == null) return;
        requestTime = System.currentTimeMillis();
        String imageUri = null;

        // The file name is derived from the URL for the current width. An empty result returns
        // before anything is recorded. NonViewAware uses the original URL as its id with a crop at
        // the view size, and pendingInfo is recorded after the request is made.
        if (info.getType() == 4) {
            imageUri = ImageUtils.getImageFileName(info.getDownUrl(), getWidth());
            if (imageUri == null || imageUri.isEmpty()) return;
            ImageLoader.getInstance().displayImage(imageUri,
                    new NonViewAware(info.getDownUrl(), new ImageSize(getWidth(), getHeight()), ViewScaleType.CROP),
                    filterOptions, this);
            pendingInfo = info;
        } else if (info.getType() == 5) {
            // Saves the download as "<mapId>.zip" in the icon packages dir, for example "42.zip".
            // The visible flag decides whether an existing file is overwritten and is then
            // cleared; refreshPending sets it again before reloading.
            Downloader downloader = new Downloader(info.getDownUrl(), info.getMapId() + ".zip");
            downloader.setSavePath(StoragePaths.iconPackagesDir);
            downloader.setOverwrite(info.isVisible());
            info.setVisible(false);
            downloader.setListener(new HeaderThemeCallback(this, info));
            HttpTaskExecutor.execute(downloader);
        } else if (info.getType() == 6) {
            // Loads the URL as-is and also uses it as the refresh URI.
            if (info.getDownUrl() == null || info.getDownUrl().isEmpty()) return;
            ImageLoader.getInstance().displayImage(info.getDownUrl(),
                    new NonViewAware(info.getDownUrl(), new ImageSize(getWidth(), getHeight()), ViewScaleType.CROP),
                    displayOptions, this);
            imageUri = info.getDownUrl();
        } else if (info.getType() == 8) {
            // For a package path: if its config exists, the first wallpaper entry becomes a
            // ZIP-scheme URI for the cover. Icons for the default components and for indices 0 to
            // 4 are then requested with the same requestTime, even when there is no wallpaper
            // entry.
            String path = info.getDownUrl();
            if (path != null) {
                ThemeConfig config = ThemePackageLoader.getInstance().getConfig(path);
                if (config != null) {
                    ArrayList<WallpaperEntry> entries = config.getWallpapers();
                    if (entries != null && entries.size() > 0) {
                        WallpaperEntry entry = entries.get(0);
                        if (entry != null && entry.dir != null) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(path).append("?").append("entryName")
                                    .append("=").append(entry.dir).append(File.separator).append(entry.fileName);
                            imageUri = ThemeDiyScheme.ZIP.wrap(builder.toString());
                            ImageLoader.getInstance().loadImage(imageUri,
                                    new ImageSize(getWidth(), getHeight()), displayOptions, this);
                        }
                    }
                    ThemePackageLoader.getInstance().loadIcons(requestTime, path, AppShareUtils.defaultComponents, loadCallback, true);
                    for (int i = 0; i < 5; i++) {
                        ThemePackageLoader.getInstance().loadIcon(requestTime, path, i, loadCallback, true);
                    }
                }
            }
        } else if (7 == info.getType()) {
            // Loads icons and desk wallpapers by map id, and leaves imageUri null.
            ThemeIconLoader.getInstance().loadIcons(requestTime, info.getMapId(), AppShareUtils.defaultComponents, loadCallback, true);
            ThemeIconLoader.getInstance().loadDeskWallpapers(requestTime, info.getMapId(), loadCallback, true);
        } else if (info.getType() == 12) {
            // Uses the first bundled default theme zip and loads only its first wallpaper, in the
            // same way as type 8.
            String path = StoragePaths.themePackagesDir + File.separator + LocalThemeManager.DEFAULT_THEME_ZIPS[0];
            if (path != null) {
                ThemeConfig config = ThemePackageLoader.getInstance().getConfig(path);
                if (config != null) {
                    ArrayList<WallpaperEntry> entries = config.getWallpapers();
                    if (entries != null && entries.size() > 0) {
                        WallpaperEntry entry = entries.get(0);
                        if (entry != null && entry.dir != null) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(path).append("?").append("entryName")
                                    .append("=").append(entry.dir).append(File.separator).append(entry.fileName);
                            imageUri = ThemeDiyScheme.ZIP.wrap(builder.toString());
                            ImageLoader.getInstance().loadImage(imageUri,
                                    new ImageSize(getWidth(), getHeight()), displayOptions, this);
                        }
                    }
                }
            }
        } else if (info.getType() == 13) {
            // Loads only the icons of the same default zip, in the same way as type 8, and leaves
            // imageUri null.
            String path = StoragePaths.themePackagesDir + File.separator + LocalThemeManager.DEFAULT_THEME_ZIPS[0];
            if (path != null && ThemePackageLoader.getInstance().getConfig(path) != null) {
                ThemePackageLoader.getInstance().loadIcons(requestTime, path, AppShareUtils.defaultComponents, loadCallback, true);
                for (int i = 0; i < 5; i++) {
                    ThemePackageLoader.getInstance().loadIcon(requestTime, path, i, loadCallback, true);
                }
            }
        }
        // Only a new, non-null URI is acted on. Types 5, 7 and 13 leave it null. Any earlier post
        // is removed first. The task is posted after one second only while the filter container is
        // visible; otherwise the text is updated without scheduling.
        if (imageUri != null && !imageUri.equals(refreshTask.getText())) {
            removeCallbacks(refreshTask);
            refreshTask.setText(imageUri);
            if (filterContainer.isVisible()) {
                postDelayed(refreshTask, 1000L);
            }
        }
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        int saveCount = canvas.save();
        // Shifts every child down by scrollOffset. Restoring afterwards keeps the shift from
        // affecting drawing outside this view.
        canvas.translate(0, scrollOffset);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setScrollOffset(int offset) {
        this.scrollOffset = offset;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Shows progress and tells the listener a load began.
        GlobalState.getPresenter().showProgress(false);
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // setBitmap(null) is a no-op, so the old cover remains. Clearing coverLoaded lets the
        // connectivity receiver retry pendingInfo.
        setBitmap(null);
        GlobalState.getPresenter().hideProgress();
        coverLoaded = false;
        if (listener != null) {
            listener.onFinish(false);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The weak reference is stored before the image is shown, so later filter selections start
        // from this unfiltered bitmap.
        bitmapRef = new WeakReference<>(bitmap);
        setBitmap(bitmap);
        GlobalState.getPresenter().hideProgress();
        coverLoaded = true;
        if (listener != null) {
            listener.onFinish(true);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Hides progress and reports failure to the listener.
        GlobalState.getPresenter().hideProgress();
        if (listener != null) {
            listener.onFinish(false);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // Position 0 restores the unfiltered cover and clears filterCore. Any other position runs
        // BitmapApplyRunnable on a background thread with that same original, so filters are not
        // stacked on each other.
        if (bitmapRef != null) {
            Bitmap bitmap = bitmapRef.get();
            if (bitmap != null) {
                if (position == 0) {
                    filterCore = null;
                    setBitmap(bitmap);
                } else {
                    ThreadManager.postBackground(new BitmapApplyRunnable(this, position, bitmap));
                }
            }
        }
    }

    public FilterEffect getFilterCore() {
        return filterCore;
    }

    /**
     * Setting visible makes the type-5 branch overwrite the existing zip on this retry.
     * pendingTheme must be non-null here.
     */
    final void refreshPending() {
        pendingTheme.setVisible(true);
        loadContent(pendingTheme);
    }

    // 注册网络监听广播接收
    private void registerConnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectReceiver = new ConnectChangeReceiver(this);
        GlobalState.getAppContext().registerReceiver(connectReceiver, intentFilter);
    }

    @Override
    protected void doCleanup() {
        super.doCleanup();
        unregisterConnectReceiver();
    }

    private void unregisterConnectReceiver() {
        if (connectReceiver != null) {
            // The null guard covers a receiver that was never registered.
            GlobalState.getAppContext().unregisterReceiver(connectReceiver);
        }
    }

    public void setListener(EditStateListener listener) {
        this.listener = listener;
    }
}
