/*
 * Click handler for the right slot of a list row, with the same effect as LeftItemClickListener:
 * it opens the edit-ensure page with the EditItemInfo that ThemeListAdapter attached to the bound
 * theme.
 */
package com.evrotia.themediytool.localmanage;

import com.go.gl.view.GLView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;

/**
 * Item right side click listener
 * 
 */
class RightItemClickListener implements GLView.OnClickListener {

	final GLLocalThemeListItemView itemView;
	final ThemeInfo theme;
	
	RightItemClickListener(GLLocalThemeListItemView view,
			ThemeInfo theme) {

		this.itemView = view;
		this.theme = theme;
	}

	@Override
	public void onClick(GLView v) {
		GlobalState.getPresenter().showPage(R.id.custom_id_edit_ensure, false, theme.getEditInfo());
	}
}
