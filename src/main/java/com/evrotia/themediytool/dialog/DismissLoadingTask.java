/*
 * Runnable that tells the global presenter to hide its progress indicator, passing false.
 */
package com.evrotia.themediytool.dialog;

import com.evrotia.themediytool.GlobalState;

class DismissLoadingTask implements Runnable {

    final WallpaperDownloadListener owner;
    DismissLoadingTask(WallpaperDownloadListener downloadListener) {
        owner = downloadListener;
    }

    @Override
    public void run() {
        GlobalState.getPresenter().hideProgress(false);
    }

}
