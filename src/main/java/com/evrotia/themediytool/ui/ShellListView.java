/*
 * A GL list view that accepts only a ShellListAdapter and caches rows across data changes.
 * saveChildViews records the attached rows by adapter position. When a row is removed or detached,
 * only rows not in that cache go to the adapter's bindView, and pollCachedView hands a cached row
 * out once.
 */
package com.evrotia.themediytool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.go.gl.view.GLView;
import com.go.gl.widget.GLListAdapter;
import com.go.gl.widget.GLListView;

/**
 * 
 * <br>
 * 类描述:使用ShellListAdapter的ListView
 */
public class ShellListView extends GLListView {

    /**
     * When drawing list, save the attached child views so that we can reuse them
     */
    private SparseArray<GLView> attachedViews = new SparseArray<GLView>();
    protected ShellListAdapter adapter;

    public ShellListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShellListView(Context context) {
        this(context, null);
    }

    @Override
    public void removeViewInLayout(GLView view) {
        super.removeViewInLayout(view);
        // indexOfValue compares by reference, so only this exact view object counts as cached.
        if (attachedViews.indexOfValue(view) == -1) {
            // Only views that were not saved as attached children get here
            adapter.bindView(view);
        }
    }

    @Override
    protected void removeDetachedView(GLView child, boolean animate) {
        super.removeDetachedView(child, animate);
        if (attachedViews.indexOfValue(child) == -1) {
            // Only views that were not saved as attached children get here
            adapter.bindView(child);
        }
    }

    @Deprecated
    @Override
    public void setAdapter(GLListAdapter adapter) throws UnsupportedOperationException {
        // Blocked so the adapter field and its back link are always set through setShellAdapter.
        throw new UnsupportedOperationException("Use setAdapter(ShellListAdapter) instead");
    }

    public void setShellAdapter(ShellListAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setListView(this);
        super.setAdapter(this.adapter);
    }

    public void saveChildViews() {
        // Cleared first so rows from an earlier pass are not handed out.
        attachedViews.clear();
        int firstPosition = getFirstVisiblePosition();
        int headerViewsCount = getHeaderViewsCount();
        int attachCount = getChildCount();
        for (int i = 0; i < attachCount; i++) {
            // Keys are adapter positions: with one header and first visible position 2, child 0 is
            // stored under 1, and a visible header gets key -1.
            int index = firstPosition + i - headerViewsCount;
            GLView child = getChildAt(i);
            attachedViews.put(index, child);
        }
    }

    public GLView pollCachedView(int position) {
        // Returns null when nothing is cached for the position; a hit is removed, so each cached
        // view is handed out at most once.
        GLView v = attachedViews.get(position);
        attachedViews.remove(position);
        return v;
    }

}
