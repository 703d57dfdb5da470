/*
 * Confirms leaving the edit page: a click closes the current page through the presenter, clears
 * the container's edit lock so back no longer asks first, then dismisses the dialog.
 */
package com.evrotia.themediytool.ui;

import android.view.View;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.dialog.SimpleDialog;

class CloseClickListener implements View.OnClickListener {
    final GLThemeEditContainer container;
    final SimpleDialog dialog;
    CloseClickListener(GLThemeEditContainer container, SimpleDialog dialog) {
        this.container = container;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        GlobalState.getPresenter().closeCurrentPage(false, new Object[0]);
        container.editInfo.setLocked(false);
        dialog.dismiss();
    }
}
