package com.evrotia.themediytool.ui;

import com.evrotia.themediytool.model.ContentInfo;

/**
 * select theme listener, actually it is the item selection of the GLThemeEditListView
 *
 */
public interface ThemeSelectListener {
	/**
	 * type is either a map id string or the item type written out as text.
	 */
	public void onThemeSelected(ContentInfo data, String type);
}
