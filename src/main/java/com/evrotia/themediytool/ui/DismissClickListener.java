/*
 * Closes the given dialog on click, without closing the page or changing the container's edit
 * state as the close listener does.
 */
package com.evrotia.themediytool.ui;

import android.view.View;

import com.evrotia.themediytool.dialog.SimpleDialog;

class DismissClickListener implements View.OnClickListener {
    final GLThemeEditContainer container;
    final SimpleDialog dialog;
    DismissClickListener(GLThemeEditContainer container, SimpleDialog dialog) {
        this.container = container;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
