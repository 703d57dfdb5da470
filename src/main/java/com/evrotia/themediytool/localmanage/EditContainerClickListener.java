/*
 * Click handler shared by the edit and create buttons of GLLocalContainerView; any click opens the
 * edit-container page through the global presenter, whatever view was clicked.
 */
package com.evrotia.themediytool.localmanage;

import com.go.gl.view.GLView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;

class EditContainerClickListener implements GLView.OnClickListener {

	final GLLocalContainerView container;

	EditContainerClickListener(GLLocalContainerView v) {
		this.container = v;
	}

	@Override
	public void onClick(GLView v) {
		GlobalState.getPresenter().showPage(R.id.custom_id_edit_container, false);
	}

}
