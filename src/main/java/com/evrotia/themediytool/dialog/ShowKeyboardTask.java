/*
 * Runnable that focuses the save dialog's input field, then asks the input method to show the soft
 * keyboard for it.
 */
package com.evrotia.themediytool.dialog;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {

    final SaveThemeDialog dialog;
    final InputMethodManager imm;
    ShowKeyboardTask(SaveThemeDialog dialog, InputMethodManager imm) {
        this.dialog = dialog;
        this.imm = imm;
    }

    @Override
    public void run() {
        // Focus is requested first because showSoftInput acts on the focused view.
        dialog.inputEdit.requestFocus();
        imm.showSoftInput(dialog.inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
