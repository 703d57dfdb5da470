/*
 * Cancel-button handler that closes the dialog without changing the edit info or starting a build.
 */
package com.evrotia.themediytool.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SaveThemeDialog dialog;

    DismissClickListener(SaveThemeDialog saveThemeDialog) {
        dialog = saveThemeDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
