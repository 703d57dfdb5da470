/*
 * Keeps theme items per numeric category in a ThemeItemCache and tells the listeners registered
 * for a category when a load starts, succeeds or fails. Category 256 is served from the cache,
 * else from a saved response file, else by starting the TaskQueue with a ThemeOnlineListener,
 * which parses the reply with parseOnlineData and caches it. Categories 512 and 768 are filled by
 * LocalImagesLoader and PresetItemsLoader, run through ThreadManager.executeAsync. Loaders and
 * listeners write the package-private cache, taskQueue, prefs and timestamp fields directly.
 */
package com.evrotia.themediytool;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evrotia.themediytool.utils.FileUtils;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.data.TaskQueue;
import com.evrotia.themediytool.data.ThemeEventListener;
import com.evrotia.themediytool.data.ThemeRequestSender;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.preferences.PreferenceHelper;
import com.evrotia.themediytool.task.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On-line theme files manager
 *
 */
public class ThemeDataManager {

	/**
	 * The single shared instance, created by the first getInstance call.
	 */
	private static ThemeDataManager sInstance;
	ThemeItemCache cache = new ThemeItemCache(this);
	/**
	 * Listener lists keyed by category id; each notify method reaches only the listeners of the
	 * matching category.
	 */
	private SparseArray<List<ThemeEventListener>> listeners = new SparseArray<List<ThemeEventListener>>();
	TaskQueue taskQueue = new TaskQueue(GlobalState.getAppContext());
	private ThemeRequestSender requestSender = new ThemeRequestSender(GlobalState.getAppContext());
	PreferenceHelper prefs = PreferenceHelper.getInstance("theme_diy_tool_guide_pref");
	/**
	 * Last server timestamp, read from preferences once when the instance is built.
	 * ThemeTimestampListener compares it with the server's value to decide whether to request
	 * fresh data.
	 */
	String timestamp = prefs.getString("key_timestamp", "");
	private int currentCategory;
	private boolean enabled;

	public static ThemeDataManager getInstance() {
		if (sInstance == null) {
			sInstance = new ThemeDataManager();
		}
		return sInstance;
	}

	private ThemeDataManager() {
	}

	public int getCurrentCategory() {
		return currentCategory;
	}

	public void setCurrentCategory(int currentCategory) {
		this.currentCategory = currentCategory;
	}

	/**
	 * ThemeTimestampListener runs this on errors. When nothing is cached or saved, loadItems
	 * resets the queue again and requests online data.
	 */
	final void refresh() {
		taskQueue.reset();
		loadItems();
	}

	public void loadItems() {
		// on-line items are kept under category 256
		List<ContentInfo> items = getItems(256);
		boolean dataReady = false;
		// A cached but empty list counts as missing and falls through to the saved file.
		if (items != null && !items.isEmpty()) {
			notifyLoadSuccess(256);

		} else {
			// try to load data from local response cache
			try {
				String content = FileUtils.readFileToString(StoragePaths.onlineResFile);
				if (!TextUtils.isEmpty(content)) {
					JSONObject jsonObject = new JSONObject(content);
					items = parseOnlineData(jsonObject);
					// Both entries are inserted at index 0, so the icon entry ends up first and
					// the wallpaper entry second, ahead of the type 12 and 13 entries from
					// parseOnlineData.
					items.add(0, createWallpaperEntry());
					items.add(0, createIconEntry());
					cache.setItems(256, items);
					dataReady = true;
				}
			} catch (JSONException e) {
				// Only malformed JSON is caught here. It leaves dataReady false, so the online
				// request runs.
				e.printStackTrace();
			}
			// A file with empty content also lands in the online branch.
			if (dataReady) {
				// load data success from local cache
				notifyLoadSuccess(256);
			} else {
				// request data online
				taskQueue.reset();
				requestOnlineData();
			}
		}
		
	}

	/**
	 * Each call installs a new ThemeOnlineListener before starting the queue, so the reply is
	 * handled for category 256.
	 */
	public void requestOnlineData() {
		taskQueue.setListener(new ThemeOnlineListener(this));
		taskQueue.start();
	}

	/**
	 * Fixed type 4 entry with map id "wallpaper_mapid". Both loadItems and ThemeOnlineListener put
	 * it in front of parsed data.
	 */
	final ContentInfo createWallpaperEntry() {
		ContentInfo contentInfo = new ContentInfo();
		contentInfo.setType(4);
		contentInfo.setMapId("wallpaper_mapid");
		return contentInfo;
	}

	final ContentInfo createIconEntry() {
		ContentInfo contentInfo = new ContentInfo();
		contentInfo.setType(5);
		contentInfo.setMapId("icon_mapid");
		return contentInfo;
	}

	/**
	 * Always returns a list starting with a type 12 and a type 13 entry, even for null input, a
	 * status other than 1 or a parse failure. Module ids are read in order from
	 * datas."101".childmodules, and each content of each module becomes an item with mapid,
	 * optional name, downurl, preview and the content's type. Any exception stops parsing but
	 * keeps the items already added; for example, a content missing "preview" ends the list at the
	 * items before it.
	 */
	List<ContentInfo> parseOnlineData(JSONObject jsonobject) {
		List<ContentInfo> items = new ArrayList<ContentInfo>();
		ContentInfo local = new ContentInfo();
		local.setType(12);
		items.add(local);

		ContentInfo customIcon = new ContentInfo();
		customIcon.setType(13);
		items.add(customIcon);

		try {
			if (jsonobject != null) {
				JSONObject result = jsonobject.getJSONObject("result");
				int status = result.getInt("status");
				// Any other status returns only the two leading entries.
				if (status == 1) {
					JSONObject datas = jsonobject.getJSONObject("datas");
					// load valid modules
					List<String> modules = new ArrayList<String>();
					JSONObject arch = datas.getJSONObject("101");
					JSONArray childModules = arch.getJSONArray("childmodules");
					for (int i = 0; i < childModules.length(); i++) {
						JSONObject module = childModules.getJSONObject(i);
						String moduleId = module.getString("moduleId");
						modules.add(moduleId);
					}
					// load data of each module
					for (String modId : modules) {
						JSONObject dataOfModule = datas.getJSONObject(modId);
						JSONArray contents = dataOfModule.getJSONArray("contents");
						for (int i = 0; i < contents.length(); i++) {
							JSONObject typeAndContentInfo = contents.getJSONObject(i);
							JSONObject contentInfo = typeAndContentInfo.getJSONObject("contentInfo");
							int contentType = typeAndContentInfo.getInt("type");
							String mapid = contentInfo.getString("mapid");
							String name = null;
							// Name stays null when absent, while a missing mapid, downurl or
							// preview throws and ends parsing.
							if (contentInfo.has("name")) {
								name = contentInfo.getString("name");
							}
							String downUrl = contentInfo.getString("downurl");
							String preview = contentInfo.getString("preview");

							ContentInfo item = new ContentInfo();
							item.setMapId(mapid);
							item.setName(name);
							item.setDownUrl(downUrl);
							item.setPreview(preview);
							item.setType(contentType);
							items.add(item);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Marks 768 as current and sends a start event. It then reports success at once from the
	 * cache, or runs a PresetItemsLoader that reports when it finishes.
	 */
	public void loadPresetItems() {
		currentCategory = 768;
		notifyLoadStart(768);
		if (cache.getItems(768) != null) {
			notifyLoadSuccess(768);
		} else {
			ThreadManager.executeAsync(new PresetItemsLoader(this));
		}
	}

	/**
	 * Same pattern for 512 with LocalImagesLoader. Once a list is cached, even one holding only
	 * its leading entry, the images are not queried again.
	 */
	public void loadLocalImages() {
		currentCategory = 512;
		notifyLoadStart(512);
		if (cache.getItems(512) != null) {
			notifyLoadSuccess(512);
		} else {
			ThreadManager.executeAsync(new LocalImagesLoader(this));
		}
	}

	/**
	 * Returns a "file://" prefixed path of the first thumbnail row for the image, or null when none
	 * exists or the query fails.
	 */
	String queryThumbnailPath(ContentResolver contentResolver, int imageId) {
		Cursor c = null;
		String thumbnail = null;
		try {
			String[] thumbColumns = new String[]{MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID,
					MediaStore.Images.Thumbnails.DATA};
			String[] selectionArgs = new String[]{String.valueOf(imageId)};
			c = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
					MediaStore.Images.Thumbnails.IMAGE_ID + "=?", selectionArgs, null);
			// Only the first matching thumbnail row is used.
			if (c != null && c.moveToFirst()) {
				thumbnail = c.getString(c.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
				thumbnail = "file://" + thumbnail;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return thumbnail;
	}

	/**
	 * Returns a new list with the cached items, so callers can add or remove entries without
	 * changing the cache; the items themselves are shared. Returns null for a category that was
	 * never set.
	 */
	public List<ContentInfo> getItems(int category) {
		if (cache.getItems(category) == null) {
			return null;
		}
		return new ArrayList<ContentInfo>(cache.getItems(category));
	}

	/**
	 * Keeps list order. For example, type 4 on [icon (5), wallpaper (4), type 12, type 13] gives
	 * [wallpaper, type 12]. Returns null for a category that was never loaded.
	 */
	public List<ContentInfo> filterItemsByType(int category, int type) {
		List<ContentInfo> items = getItems(category);
		if (items == null) {
			return null;
		}
		List<ContentInfo> filteredItems = new ArrayList<ContentInfo>();
		for (ContentInfo item : items) {
			if (type == item.getType()) {
				filteredItems.add(item);
			} else if (4 == type
					&& item.getType() == 12) {
				// the wallpaper filter also keeps items of type 12
				filteredItems.add(item);
			} else if (5 == type
					&& item.getType() == 13) {
				// the icon filter also keeps items of type 13
				filteredItems.add(item);
			}
		}
		return filteredItems;
	}

	public void notifyLoadStart(int categoryId) {
		List<ThemeEventListener> listeners = this.listeners.get(categoryId);
		if (listeners != null) {
			for (ThemeEventListener listener : listeners) {
				listener.onLoadStart(categoryId);
			}
		}
	}

	public void notifyLoadSuccess(int categoryId) {
		List<ThemeEventListener> listeners = this.listeners.get(categoryId);
		if (listeners != null) {
			for (ThemeEventListener listener : listeners) {
				listener.onLoadSuccess(categoryId);
			}
		}
	}

	public void notifyLoadError(int categoryId, int errorCode) {
		List<ThemeEventListener> listeners = this.listeners.get(categoryId);
		if (listeners != null) {
			for (ThemeEventListener listener : listeners) {
				listener.onLoadError(categoryId, errorCode);
			}
		}
	}

	/**
	 * Adding the same listener twice to one category keeps a single copy, checked by equals; one
	 * listener can register under several categories.
	 */
	public void addListener(int type, ThemeEventListener listener) {
		List<ThemeEventListener> list = listeners.get(type);
		if (list == null) {
			list = new ArrayList<ThemeEventListener>();
			listeners.put(type, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/**
	 * Does nothing for a category with no list.
	 */
	public void removeListener(int type, ThemeEventListener listener) {
		List<ThemeEventListener> list = listeners.get(type);
		if (list != null) {
			list.remove(listener);
		}
	}

	/**
	 * True once any category has been set, even with an empty list.
	 */
	public boolean hasItems() {
		return !cache.isEmpty();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
