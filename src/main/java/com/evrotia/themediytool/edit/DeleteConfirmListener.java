/*
 * Deletes the file at the owner theme's path, switches the presenter to the local main page, then
 * dismisses the confirm dialog, in that order.
 */
package com.evrotia.themediytool.edit;

import android.view.View;

import com.evrotia.themediytool.utils.FileUtils;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.dialog.SimpleDialog;

class DeleteConfirmListener implements View.OnClickListener {
	final EditEnsureView owner;
	final SimpleDialog dialog;

	DeleteConfirmListener(EditEnsureView owner, SimpleDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		FileUtils.deleteFile(owner.themeData.getFilePath());
		GlobalState.getPresenter().showPage(R.id.custom_id_local_main, false);
		dialog.dismiss();
	}
}
