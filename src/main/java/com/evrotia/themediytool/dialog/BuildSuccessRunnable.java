/*
 * Finishes a successful build on the main thread. It hides the progress, shows a success toast,
 * opens the confirmation page with the dialog's edit info, and reports a finish event.
 */
package com.evrotia.themediytool.dialog;

import android.text.TextUtils;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.statistics.DiyStatistics;
import com.evrotia.themediytool.utils.ToastUtils;

class BuildSuccessRunnable implements Runnable {
    final BuildResultCallback owner;

    BuildSuccessRunnable(BuildResultCallback buildResultCallback) {
        owner = buildResultCallback;
    }

    @Override
    public void run() {
        GlobalState.getPresenter().hideProgress(true);
        ToastUtils.showToast(owner.captureOwner.dialog.getContext().getResources().getString(R.string.build_theme_success), android.widget.Toast.LENGTH_SHORT);
        GlobalState.getPresenter().showPage(
                R.id.custom_id_edit_ensure, true,
                owner.captureOwner.dialog.editInfo);
        // Missing values are sent as "-1": an empty or null preview path, or no selected item.
        // Otherwise the preview path and the selected item's map id are sent.
        DiyStatistics.reportWithExtra(
                TextUtils.isEmpty(owner.captureOwner.dialog.editInfo.getPreviewPath()) ? "-1"
                        : owner.captureOwner.dialog.editInfo.getPreviewPath(), "finish_diy", "",
                owner.captureOwner.dialog.selectedInfo == null ? "-1"
                        : owner.captureOwner.dialog.selectedInfo.getMapId());
    }
}
