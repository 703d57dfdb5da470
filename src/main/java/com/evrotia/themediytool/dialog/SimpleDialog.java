/*
 * Plain dialog with no ad mark, close button or left image, whose cancel button takes the ok
 * pressed text color.
 */
package com.evrotia.themediytool.dialog;

import android.app.Activity;

public class SimpleDialog extends BaseDialog {
    public SimpleDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupContent() {
        setAdMarkVisible(false);
        setCloseVisible(false);
        setLeftImageVisible(false);
        cancelButton.setTextColor(okTextColor);
    }

    /**
     * Public wrappers over the protected visibility setters; call them before setting text.
     */
    public void setTopImageShown(boolean visible) {
        setTopImageVisible(visible);
    }

    public void setTitleShown(boolean visible) {
        setTitleVisible(visible);
    }
}
