/*
 * Callback that receives a ContentInfo item and a GLEditThemeColumnItem when an item is selected.
 */
package com.evrotia.themediytool.ui.themeedit;

import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.ui.GLEditThemeColumnItem;

public interface ThemeEditItemListener {
	
	public void onItemSelected(ContentInfo item, GLEditThemeColumnItem pager);
	
}
