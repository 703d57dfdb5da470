/*
 * Wraps a bitmap capture listener: it passes the captured bitmap on when a listener was given,
 * then sets the view's drawing cache flag back to the value saved at construction.
 */
package com.evrotia.themediytool;

import android.graphics.Bitmap;

import com.go.gl.view.GLView;
import com.go.gl.view.GLView.OnBitmapCapturedListener;

final class BitmapCaptureCallback implements OnBitmapCapturedListener {
	final OnBitmapCapturedListener listener;
	final GLView view;
	final boolean wasCacheEnabled;

	BitmapCaptureCallback(OnBitmapCapturedListener listener, GLView view, boolean wasCacheEnabled) {
		this.listener = listener;
		this.view = view;
		this.wasCacheEnabled = wasCacheEnabled;
	}

	@Override
	public void onBitmapCaptured(Bitmap bitmap) {

		if (listener != null) {
			listener.onBitmapCaptured(bitmap);
		}
		view.setDrawingCacheEnabled(wasCacheEnabled);
	}
}
