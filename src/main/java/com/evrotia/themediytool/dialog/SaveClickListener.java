/*
 * OK-button handler that, once a name has been typed, prepares the dialog's edit info for a build
 * and closes the dialog. It shows a start toast, sets the redraw flag on EditLauncherView and
 * shows progress. The build itself is started from BitmapCaptureListener when a bitmap is
 * captured.
 */
package com.evrotia.themediytool.dialog;

import android.view.View;
import android.widget.Toast;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.edit.EditItemInfo;
import com.evrotia.themediytool.edit.EditLauncherView;
import com.evrotia.themediytool.utils.ToastUtils;

class SaveClickListener implements View.OnClickListener {
    final SaveThemeDialog dialog;

    SaveClickListener(SaveThemeDialog saveThemeDialog) {
        dialog = saveThemeDialog;
    }

    @Override
    public void onClick(View v) {
        // With the input field missing or nameEmpty set, a click does nothing and the dialog stays
        // open.
        if (dialog.inputEdit != null && !dialog.nameEmpty) {
            ToastUtils.showToast(dialog.getContext().getResources().getString(R.string.build_theme_begin), Toast.LENGTH_SHORT);
            EditLauncherView.redrawRequested = true;
            GlobalState.getPresenter().showProgress(true, true);
            dialog.themeName = dialog.inputEdit.getText().toString();
            if (dialog.editInfo == null) {
                dialog.editInfo = new EditItemInfo();
            }
            // Type is set to 1 on every save. When a content item is present, its map id becomes
            // the preview path and its download URL becomes the thumbnail path.
            dialog.editInfo.setType(1);
            dialog.editInfo.setName(dialog.themeName);
            if (dialog.contentInfo != null) {
                dialog.editInfo.setPreviewPath(dialog.contentInfo.getMapId());
                dialog.editInfo.setThumbPath(dialog.contentInfo.getDownUrl());
            }
            dialog.dismiss();
        }
    }
}
