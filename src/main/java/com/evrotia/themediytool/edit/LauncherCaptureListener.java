/*
 * Handles a captured GL launcher bitmap: composes the final preview from it, recycles the raw
 * capture, saves the result as JPEG to the exporter's preview file and forwards it to the static
 * capture listener.
 */
package com.evrotia.themediytool.edit;

import android.graphics.Bitmap;

import com.go.gl.view.GLView;
import com.evrotia.themediytool.ThemeExporter;
import com.evrotia.themediytool.utils.BitmapUtils;

class LauncherCaptureListener implements GLView.OnBitmapCapturedListener {
  final EditLauncherView view;

  LauncherCaptureListener(EditLauncherView view) {
    this.view = view;
  }

  @Override public void onBitmapCaptured(Bitmap originBitmap) {
    // Stays null when no bitmap was captured, and that null is still passed to saveBitmap and the
    // listener.
    Bitmap bitmap = null;
    if (originBitmap != null) {
      bitmap = view.composeBitmap(originBitmap);
      originBitmap.recycle();
    }

    BitmapUtils.saveBitmap(bitmap, ThemeExporter.previewFile, Bitmap.CompressFormat.JPEG);
    if (EditLauncherView.captureListener != null) {
      EditLauncherView.captureListener.onBitmapCaptured(bitmap);
    }
  }
}
