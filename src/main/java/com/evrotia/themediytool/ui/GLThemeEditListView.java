/*
 * A list of theme thumbnails with a pinned edit header, tracking one selected item at a time.
 * Selecting a wallpaper or icon entry shows progress and starts a data manager load. When the
 * manager reports success for request type 512 or 768, a runnable posted to the main thread
 * rebuilds the list through loadThemes. Other selections go to the header for preview, and every
 * selection is reported to the optional select listener.
 */
package com.evrotia.themediytool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.ThemeDataManager;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.edit.EditHeaderView;
import com.evrotia.themediytool.data.ThemeEventListener;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.ui.themeedit.ThemeEditAdapter;
import com.evrotia.themediytool.ui.themeedit.ThemeEditItemListener;

import java.util.List;

public class GLThemeEditListView extends ShellListView implements ThemeEventListener,
        ThemeEditItemListener {
    /**
     * Set by addHeaderView; dispatchDraw and getScrollOffset need it set before they run.
     */
    private EditHeaderView headerView;
    /**
     * The previous selection's view and data, kept so clearSelection can disable and redraw it.
     */
    private GLEditThemeColumnItem currentItem;
    private ContentInfo currentData;
    private ThemeSelectListener selectListener;

    public GLThemeEditListView(Context context) {
        this(context, null);
    }

    public GLThemeEditListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for both request types, 512 and 768, so onLoadSuccess can handle either one.
        // doCleanup removes both registrations again.
        ThemeDataManager.getInstance().addListener(512, this);
        ThemeDataManager.getInstance().addListener(768, this);
    }

    public int getScrollOffset() {
        int headerViewCount = 1;
        // Child 1 is the first row after the single header, and the estimate assumes equal row
        // heights. Example: first visible position 3, row height 200, row top -50 and header
        // height 300 give 600 + 350 = 950.
        GLView wallpaperView = getChildAt(headerViewCount);
        if (wallpaperView == null) {
            return 0;
        } else {
            return getFirstVisiblePosition() * wallpaperView.getHeight()
                    + (-(wallpaperView.getTop() - headerView.getHeight()));
        }
    }

    public void clearSelection() {
        if (currentItem != null && currentData != null) {
            currentData.setEnabled(false);
            currentItem.refreshSelection();
        }
    }

    @Override
    public void onItemSelected(ContentInfo data, GLEditThemeColumnItem item) {
        // Reselecting the same data keeps its enabled state; only a different item clears the old
        // one first.
        if (data != currentData) {
            clearSelection();
        }
        currentItem = item;
        currentData = data;
        // Wallpaper and icon entries start loads whose result arrives in onLoadSuccess or
        // onLoadError, and both of those close the progress view.
        if ("wallpaper_mapid".equals(data.getMapId())) {
            GlobalState.getPresenter().showProgress(false);
            ThemeDataManager.getInstance().loadLocalImages();
            if(selectListener != null) {
                selectListener.onThemeSelected(data, "wallpaper_mapid");
            }
        } else if ("icon_mapid".equals(data.getMapId())) {
            GlobalState.getPresenter().showProgress(false);
            ThemeDataManager.getInstance().loadPresetItems();
            if(selectListener != null) {
                selectListener.onThemeSelected(data, "icon_mapid");
            }
        } else {
            if (headerView != null && data != null) {
                if(selectListener != null) {
                    selectListener.onThemeSelected(data, String.valueOf(data.getType()));
                }
                // Types 10 and 11 are reported to the listener but are not loaded into the header.
                if (data.getType() != 10
                        && data.getType() != 11) {
                    headerView.loadContent(data);
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back only resets the selection's enabled state; the key still goes on to the
            // superclass.
            if (currentData != null) {
                currentData.setEnabled(false);
                currentItem.refreshSelection();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private ThemeEditAdapter createAdapter() {
        ThemeEditAdapter adapter = new ThemeEditAdapter(mContext);
        adapter.setItemListener(this);
        return adapter;
    }

    public void loadThemes(List<ContentInfo> datas) {
        // A fresh adapter is built on every load, with this view as its item listener, and
        // setShellAdapter links it back to this list.
        ThemeEditAdapter adapter = createAdapter();
        adapter.setItems(datas);
        setShellAdapter(adapter);
    }

    @Override
    public void addHeaderView(GLView v) {
        super.addHeaderView(v);
        if (v instanceof EditHeaderView) {
            headerView = (EditHeaderView) v;
        }
    }

    public EditHeaderView getHeaderView() {
        return headerView;
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        // Here top is the header's bottom edge. While the header is attached, the offset is
        // HEADER_HEIGHT minus that bottom when positive, else 0; once detached, the offset is
        // always applied. Example: a bottom 40 px short of HEADER_HEIGHT gives an offset of 40.
        int top = headerView.getHeight() + headerView.getTop();
        if (headerView.getGLParent() != null) {
            headerView.setScrollOffset(0);
            if (top < EditHeaderView.HEADER_HEIGHT) {
                int offset = EditHeaderView.HEADER_HEIGHT - top;
                headerView.setScrollOffset(offset);
            }
        } else {
            int offset = EditHeaderView.HEADER_HEIGHT - top;
            headerView.setScrollOffset(offset);
        }
        super.dispatchDraw(canvas);
        // Drawn again after the rows, so the pinned header stays on top of them, even when the
        // list no longer holds it as a child.
        if (headerView.getScrollOffset() > 0 || headerView.getGLParent() == null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
    
    public void setThemeSelectListener(ThemeSelectListener l) {
        selectListener = l;
    }

    @Override
    public void onLoadSuccess(int type) {
        // The loading view is closed by the posted runnables, on the main thread like the list.
        if (type == 512) {
            ThreadManager.postMain(new ListLoadRunnable(this));
        } else if (type == 768) {
            ThreadManager.postMain(new ThemeLoadRunnable(this));
        }
    }

    @Override
    public void onLoadStart(int type) {
        Log.i("ThemeEditList", "local image request start...");
    }

    @Override
    public void onLoadError(int type, int code) {
        Log.i("ThemeEditList", "local image request error...");
        // Only the progress view is closed; the list keeps its current content.
        GlobalState.getPresenter().hideProgress();
    }

    @Override
    protected void doCleanup() {
        super.doCleanup();
        clearSelection();
        ThemeDataManager.getInstance().removeListener(512, this);
        ThemeDataManager.getInstance().removeListener(768, this);
    }
}
