package com.evrotia.themediytool.ui;

import android.graphics.drawable.BitmapDrawable;

import com.evrotia.themediytool.iconloader.AsyncLoadCallback;

class ThumbnailShownCallback extends AsyncLoadCallback {
    final GLEditThemeColumnItem item;
    ThumbnailShownCallback(GLEditThemeColumnItem item) {
        this.item = item;
    }
    @Override
    public void onBitmapShown(long requestID, BitmapDrawable bitmap) {
        // The same effect as the load callback, but fired when the bitmap is shown.
        item.previewImage.setImageDrawable(bitmap);
        item.imageLoaded = true;
    }
}
