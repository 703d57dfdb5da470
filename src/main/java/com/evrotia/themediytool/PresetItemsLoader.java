/*
 * Builds the list for category 768: a type 11 entry first, then one type 7 entry per theme package
 * from ThemeIconLoader, in the order returned, with the package as map id. It caches the list and
 * reports success; any exception reports error -1 and leaves the cache unset.
 */
package com.evrotia.themediytool;

import com.evrotia.themediytool.iconloader.ThemeIconLoader;
import com.evrotia.themediytool.model.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Preset theme items loader
 * 
 *
 */
class PresetItemsLoader implements Runnable {

	final ThemeDataManager manager;

	PresetItemsLoader(ThemeDataManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		List<ContentInfo> items = new ArrayList<ContentInfo>();
		ContentInfo defaultInfo = new ContentInfo();
		defaultInfo.setType(11);
		items.add(defaultInfo);
		try {
			List<String> packages = ThemeIconLoader.getInstance().getThemePackages();
			for (String pkg : packages) {
				ContentInfo item = new ContentInfo();
				item.setMapId(pkg);
				item.setType(7);
				items.add(item);
			}
			manager.cache.setItems(768, items);
			manager.notifyLoadSuccess(768);
		} catch (Exception e) {
			e.printStackTrace();
			manager.notifyLoadError(768, -1);
		}
	}

}
