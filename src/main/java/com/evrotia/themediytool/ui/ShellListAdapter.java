/*
 * Base adapter for ShellListView. The list registers itself here, and each data change first makes
 * it save its visible children by adapter position. Those rows skip bindView when removed and can
 * be polled back for reuse.
 */
package com.evrotia.themediytool.ui;

import com.go.gl.view.GLView;
import com.go.gl.widget.GLBaseAdapter;

/**
 * 
 * <br>
 * 类描述:配合ShellListView使用的Adapter，视图移出列表时由ShellListView回调bindView
 */
public abstract class ShellListAdapter extends GLBaseAdapter {
    protected ShellListView listView;

    public abstract void bindView(GLView view);

    @Override
    public int getItemViewType(int position) {
        return -1;
    }

    public void setListView(ShellListView listView) {
        this.listView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        if (listView != null) {
            // Save the attached children before super notifies the list
            listView.saveChildViews();
        }
        super.notifyDataSetChanged();
    }
}
