/*
 * Maps category ids to item lists. setItems stores the given list itself and replaces any earlier
 * one, getItems returns null for a category never set, and isEmpty is true only before the first
 * setItems.
 */
package com.evrotia.themediytool;

import android.util.SparseArray;

import com.evrotia.themediytool.model.ContentInfo;

import java.util.List;

/**
 * Itemloaded cache
 * 
 *
 */
class ThemeItemCache {

	final ThemeDataManager manager;
	private SparseArray<List<ContentInfo>> itemsByCategory;

	ThemeItemCache(ThemeDataManager manager) {
		this.manager = manager;
		itemsByCategory = new SparseArray<List<ContentInfo>>();
	}

	final void setItems(int category, List<ContentInfo> items) {
		itemsByCategory.put(category, items);
	}

	final List<ContentInfo> getItems(int category) {
		return itemsByCategory.get(category);
	}

	final boolean isEmpty() {
		return itemsByCategory.size() == 0;
	}
}
