package com.evrotia.themediytool.ui;

import android.graphics.drawable.BitmapDrawable;

import com.evrotia.themediytool.iconloader.AsyncLoadCallback;

import java.util.ArrayList;

class ThumbnailShownCallback extends AsyncLoadCallback {
    final GLEditThemeColumnItem item;
    ThumbnailShownCallback(GLEditThemeColumnItem item) {
        this.item = item;
    }
    @Override
    public void onPreviewsLoaded(long requestID, ArrayList<BitmapDrawable> previews) {
        // The same effect as the load callback, with the theme zip's first preview.
        item.previewImage.setImageDrawable(previews != null && !previews.isEmpty() ? previews.get(0) : null);
        item.imageLoaded = true;
    }
}
