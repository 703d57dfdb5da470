/*
 * Dialog that hides the top and left images, close button, description and ad mark, shows the
 * input field and labels the ok button "done".
 */
package com.evrotia.themediytool.dialog;

import android.app.Activity;

import com.evrotia.themediytool.R;

public class DoneDialog extends BaseDialog {
    public DoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupContent() {
        setTopImageVisible(false);
        setCloseVisible(false);
        setLeftImageVisible(false);
        setDescriptionVisible(false);
        setAdMarkVisible(false);

        setInputVisible(true);

        // Set after the visibility calls, since setOkText only changes a visible button.
        setOkText(R.string.dialog_done);
    }
}
