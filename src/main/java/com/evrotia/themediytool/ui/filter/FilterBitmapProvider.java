package com.evrotia.themediytool.ui.filter;

import android.graphics.Bitmap;

/**
 * Interface used by the FilterImageLoader to obtain bitmaps
 */
public interface FilterBitmapProvider {
    /**
     * Returns a bitmap for the given position. This is called off the UI
     * thread.
     */
    Bitmap getBitmap(int position);

    /**
     * Notifies the provider that the given item has been delivered to its
     * view.
     */
    void onBitmapReady(int position);

    /**
     * Notifies the provider that all bitmaps of the current page have been
     * loaded.
     */
    void onLoadComplete();
}
