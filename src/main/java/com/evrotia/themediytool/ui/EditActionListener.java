/*
 * Handles the edit page's title bar taps. Back leaves the page, or asks first when the edit is
 * locked, and "more" opens the save dialog. Saving needs both wallpaper and icon data loaded, and
 * the header's current filter is copied into the edit info before the dialog receives it. Other
 * view ids are ignored.
 */
package com.evrotia.themediytool.ui;

import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterEffect;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.dialog.SaveThemeDialog;
import com.evrotia.themediytool.edit.EditItemInfo;
import com.evrotia.themediytool.edit.PageSelectListener;
import com.evrotia.themediytool.utils.ToastUtils;

class EditActionListener implements PageSelectListener {
    final GLThemeEditContainer container;
    EditActionListener(GLThemeEditContainer container) {
        this.container = container;
    }
    @Override
    public void onPageSelected(int viewId) {
        switch (viewId) {
        case R.id.edit_simple_title_back:
            if (container.editInfo != null && container.editInfo.isLocked()) {
                container.showExitConfirmDialog();
            } else {
                GlobalState.getPresenter().closeCurrentPage(false, new Object[0]);
            }
            break;

        case R.id.edit_simple_title_more:
            // Wallpaper is checked first, so when both failed only the wallpaper toast appears.
            if (!container.wallpaperLoaded) {
                ToastUtils.showToast(container.mContext, R.string.load_wallpaper_failed, Toast.LENGTH_SHORT);
                return;
            }
            if (!container.iconLoaded) {
                ToastUtils.showToast(container.mContext, R.string.load_icon_failed, Toast.LENGTH_SHORT);
                return;
            }
            SaveThemeDialog dialog = new SaveThemeDialog(GlobalState.getActivity());
            FilterEffect filterCore = container.listView.getHeaderView().getFilterCore();
            if (filterCore != null) {
                // Edit info is created here if absent, so a filter set on the header still reaches
                // the dialog.
                if (container.editInfo == null) {
                    container.editInfo = new EditItemInfo();
                }
                container.editInfo.setFilter(filterCore);
            }
            dialog.setEditData(container.wallpaperItem, container.iconItem, container.editInfo);
            dialog.initViews();
            dialog.show();
            // The name is prefilled after initViews has built the dialog, and only when a theme is
            // selected.
            if (container.selectedInfo != null) {
                dialog.setNameText(container.selectedInfo.getName());
            }
            break;
        }
    }
}
