/*
 * Runnable that tells the global presenter to show its progress indicator, passing true.
 */
package com.evrotia.themediytool.dialog;

import com.evrotia.themediytool.GlobalState;

class ShowLoadingTask implements Runnable {

    final WallpaperDownloadListener owner;

    ShowLoadingTask(WallpaperDownloadListener downloadListener) {
        owner = downloadListener;
    }

    @Override
    public void run() {
        GlobalState.getPresenter().showProgress(true);
    }
}
