/*
 * Fills the container's list with items of the given type from its data manager. Only type 256
 * also updates the container's loading flags and state, and shows a toast when nothing came back.
 * Other types pass the list straight through, even when it is empty or null.
 */
package com.evrotia.themediytool.ui;

import android.widget.Toast;

import com.evrotia.themediytool.R;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.utils.ToastUtils;

import java.util.List;

class ContainerLoadRunnable implements Runnable {
    final GLThemeEditContainer container;
    final int type;
    ContainerLoadRunnable(GLThemeEditContainer container, int type) {
        this.container = container;
        this.type = type;
    }
    @Override
    public void run() {
        List<ContentInfo> contentList = container.dataManager.filterItemsByType(type, 4);
        if (type == 256) {
            if (contentList != null && !contentList.isEmpty()) {
                container.listView.loadThemes(contentList);
                container.loading = true;
            } else {
                // 无数据
                ToastUtils.showToast(container.mContext, R.string.no_data, Toast.LENGTH_SHORT);
                container.loading = false;
            }
            // Set in both branches, so updateLoadingState sees the load as finished.
            container.dataLoaded = true;
            container.updateLoadingState();
        } else {
            container.listView.loadThemes(contentList);
        }
    }
}
