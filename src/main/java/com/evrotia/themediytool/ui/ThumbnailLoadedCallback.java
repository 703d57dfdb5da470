/*
 * Shows an asynchronously loaded bitmap in the column item's preview and marks the item's image as
 * loaded, whatever the request id.
 */
package com.evrotia.themediytool.ui;

import android.graphics.drawable.BitmapDrawable;

import com.evrotia.themediytool.iconloader.AsyncLoadCallback;

class ThumbnailLoadedCallback extends AsyncLoadCallback {
    final GLEditThemeColumnItem item;
    ThumbnailLoadedCallback(GLEditThemeColumnItem item) {
        this.item = item;
    }
    @Override
    public void onBitmapLoaded(long requestID, BitmapDrawable bitmap) {
        item.previewImage.setImageDrawable(bitmap);
        item.imageLoaded = true;
    }
}
