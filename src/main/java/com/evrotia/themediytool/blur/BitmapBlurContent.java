/*
 * Supplies a bitmap drawable as the content that a blur view draws. setDrawable must be called
 * before any other method, because each of them uses the drawable.
 */
package com.evrotia.themediytool.blur;

import android.graphics.drawable.BitmapDrawable;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLContentView;

/**
 * 以位图为内容的模糊内容
 */
public class BitmapBlurContent implements BlurContent {

    private BitmapDrawable drawable;

    public void setDrawable(BitmapDrawable d) {
        drawable = d;
        // The bounds start at 0,0 and use the intrinsic size, so the area drawn matches the width
        // and height reported below.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public void drawContent(GLCanvas canvas) {
        canvas.drawDrawable(drawable);
    }

    @Override
    public int getContentWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getContentHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void releaseContent(GLContentView contentView) {
        if (contentView != null) {
            contentView.releaseDrawableReference(drawable);
        }
    }

}
