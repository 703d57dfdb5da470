/*
 * Click handler for the left slot of a list row; it opens the edit-ensure page through the global
 * presenter, passing the EditItemInfo that ThemeListAdapter attached to the bound theme.
 */
package com.evrotia.themediytool.localmanage;

import com.go.gl.view.GLView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;

/**
 * Item left side click listener
 * 
 */
class LeftItemClickListener implements GLView.OnClickListener {

	final GLLocalThemeListItemView itemView;
	final ThemeInfo theme;

	LeftItemClickListener(GLLocalThemeListItemView view,
			ThemeInfo theme) {

		this.itemView = view;
		this.theme = theme;
	}

	@Override
	public void onClick(GLView v) {
		GlobalState.getPresenter().showPage(R.id.custom_id_edit_ensure, false, theme.getEditInfo());
	}
}
