/*
 * Runs on the main thread after BuildResultCallback posts it from onFailure, so the progress and
 * toast calls stay off the build thread. It reaches a Context through the chain from callback to
 * capture listener to dialog.
 */
package com.evrotia.themediytool.dialog;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.utils.ToastUtils;

/**
 * Hides the progress started in SaveClickListener and shows a failure toast.
 */
class BuildFailRunnable implements Runnable {
    final BuildResultCallback owner;

    BuildFailRunnable(BuildResultCallback buildResultCallback) {
        owner = buildResultCallback;
    }

    @Override
    public void run() {
        GlobalState.getPresenter().hideProgress(true);
        ToastUtils.showToast(owner.captureOwner.dialog.getContext().getResources().getString(R.string.build_theme_fail), android.widget.Toast.LENGTH_SHORT);
    }
}
