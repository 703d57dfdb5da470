/*
 * Carries the build's outcome back to the UI: onSuccess and onFailure each post a runnable to the
 * main thread, and those runnables reach the dialog through captureOwner.
 */
package com.evrotia.themediytool.dialog;

import com.evrotia.themediytool.task.ThreadManager;

class BuildResultCallback implements TaskCallback {
    final BitmapCaptureListener captureOwner;

    BuildResultCallback(BitmapCaptureListener bitmapCaptureListener) {
        captureOwner = bitmapCaptureListener;
    }

    @Override
    public void onSuccess() {
        ThreadManager.postMain(new BuildSuccessRunnable(this));
    }

    @Override
    public void onFailure() {
        ThreadManager.postMain(new BuildFailRunnable(this));
    }
}
