package com.evrotia.themediytool.ui.filter;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * Entry used by FilterImageLoader to track loading state
 * (0 pending, 1 loading, 2 bitmap ready)
 */
class CacheEntry {
    /**
     * 0 pending, 1 loading, 2 done; bitmapRef stays null when loading produced nothing.
     */
    int state;
    SoftReference<Bitmap> bitmapRef;
}
