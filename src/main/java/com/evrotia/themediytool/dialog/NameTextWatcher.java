/*
 * Keeps the dialog's OK button in step with the name field. An empty name sets nameEmpty, which
 * SaveClickListener checks before it saves.
 */
package com.evrotia.themediytool.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;

class NameTextWatcher implements TextWatcher {
    final SaveThemeDialog dialog;

    NameTextWatcher(SaveThemeDialog saveThemeDialog) {
        dialog = saveThemeDialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged acts. A null or zero-length sequence counts as empty and gives the OK
        // text the cancel button's normal color; any typed character restores the dialog's own OK
        // color.
        if (s != null && s.length() != 0) {
            dialog.setOkTextColor(dialog.okTextColor);
            dialog.nameEmpty = false;
        } else {
            dialog.setOkTextColor(GlobalState.getAppContext().getResources()
                    .getColor(R.color.base_dialog_cancel_button_normal_text_color));
            dialog.nameEmpty = true;
        }
    }
}
