/*
 * Receives the frame captured from the edit view and stores it as the theme thumbnail in the
 * dialog's edit info. It then starts the asynchronous build with a callback that carries this
 * listener.
 */
package com.evrotia.themediytool.dialog;

import android.graphics.Bitmap;

import com.go.gl.view.GLView;

class BitmapCaptureListener implements GLView.OnBitmapCapturedListener {
    final SaveThemeDialog dialog;

    BitmapCaptureListener(SaveThemeDialog saveThemeDialog) {
        dialog = saveThemeDialog;
    }

    @Override
    public void onBitmapCaptured(Bitmap bitmap) {
        dialog.editInfo.setThumbnail(bitmap);
        dialog.runBuild(new BuildResultCallback(this));
    }
}
