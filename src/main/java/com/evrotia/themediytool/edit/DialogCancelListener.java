/*
 * Click handler for the dialog's cancel button; it only dismisses the dialog and leaves the theme
 * file and the current page as they are.
 */
package com.evrotia.themediytool.edit;

import android.view.View;

import com.evrotia.themediytool.dialog.SimpleDialog;

class DialogCancelListener implements View.OnClickListener {
	final EditEnsureView owner;
	final SimpleDialog dialog;

	DialogCancelListener(EditEnsureView owner, SimpleDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
