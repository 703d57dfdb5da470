/*
 * Runs on the main thread after request type 512 succeeds. It closes the progress view, then loads
 * the manager's stored items for that type into the list as they are.
 */
package com.evrotia.themediytool.ui;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.ThemeDataManager;
import com.evrotia.themediytool.model.ContentInfo;

import java.util.List;

class ListLoadRunnable  implements Runnable {
    final GLThemeEditListView view;
    ListLoadRunnable(GLThemeEditListView view) {
        this.view = view;
    }
    @Override
    public void run() {
        GlobalState.getPresenter().hideProgress();
        List<ContentInfo> contentList = ThemeDataManager.getInstance().getItems(
                512);
        view.loadThemes(contentList);
    }
}
