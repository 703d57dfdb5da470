/*
 * Runs on the main thread after request type 768 succeeds. The progress view is closed first in
 * both outcomes. The list is replaced only when there are at least two stored items; otherwise a
 * no-theme toast appears and the old list stays.
 */
package com.evrotia.themediytool.ui;

import android.widget.Toast;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeDataManager;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.utils.ToastUtils;

import java.util.List;

class ThemeLoadRunnable implements Runnable {
    final GLThemeEditListView view;
    ThemeLoadRunnable(GLThemeEditListView view) {
        this.view = view;
    }
    @Override
    public void run() {
        GlobalState.getPresenter().hideProgress();
        List<ContentInfo> contentList = ThemeDataManager.getInstance().getItems(
                768);
        if (contentList != null && contentList.size() >= 2) {
            view.loadThemes(contentList);
        } else {
            ToastUtils.showToast(GlobalState.getAppContext(), R.string.no_theme_found, Toast.LENGTH_SHORT);
        }
    }
}
