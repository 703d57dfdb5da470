/*
 * Builds the list for category 512 from JPEG and PNG images on external storage, newest modified
 * first. The list always starts with a type 10 entry, followed by one type 6 entry per image whose
 * pixel area reaches the screen's. Each entry previews the thumbnail found by
 * ThemeDataManager.queryThumbnailPath, or the full file when there is none, and downloads from the
 * file path. On success the list is cached and listeners get a success event. A null cursor
 * reports error -1 and any exception reports error -2.
 */
package com.evrotia.themediytool;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.utils.DisplayUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Local images loader
 * 
 *
 */
class LocalImagesLoader implements Runnable {

	final ThemeDataManager manager;

	LocalImagesLoader(ThemeDataManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		List<ContentInfo> localImages = new ArrayList<ContentInfo>();
		ContentInfo selectFromLocal = new ContentInfo();
		selectFromLocal.setType(10);
		localImages.add(selectFromLocal);
		Cursor cursor = null;
		try {
			ContentResolver contentResolver = GlobalState.getAppContext().getContentResolver();
			cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
					MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[]{"image/jpeg", "image/png"},
					MediaStore.Images.Media.DATE_MODIFIED + " desc");
			// A null cursor reports error -1 and caches nothing, so a later loadLocalImages starts
			// a new loader.
			if (cursor == null) {
				manager.notifyLoadError(512, -1);
			} else {
				Uri imagesUri = Uri.parse("content://media/external/images/media");
				int width;
				int height;
				// Areas are compared, so orientation does not matter. With a 1080 by 1920 screen
				// (2,073,600 pixels), a 1920 by 1080 photo passes exactly, while a 1280 by 720 one
				// (921,600) is skipped.
				int screenResolution = DisplayUtils2.getScreenWidth() * DisplayUtils2.getScreenHeight();

				while (cursor.moveToNext()) {
					String originalPath = "file://"
							+ cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
					height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
					int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
					Uri.withAppendedPath(imagesUri, "" + imageId);
					String thumbnail;
					// only images at least as large as the screen are listed
					if (width * height >= screenResolution) {
						thumbnail = manager.queryThumbnailPath(contentResolver, imageId);
						// A null or empty thumbnail path falls back to the original file for the
						// preview.
						if (TextUtils.isEmpty(thumbnail)) {
							thumbnail = originalPath;
						}
						ContentInfo localImage = new ContentInfo();
						localImage.setPreview(thumbnail);
						localImage.setDownUrl(originalPath);
						localImage.setType(6);
						localImages.add(localImage);
					}
				}
				// Even when no image qualifies, the list holding only the type 10 entry is cached,
				// so later loads reuse it.
				manager.cache.setItems(512, localImages);
				manager.notifyLoadSuccess(512);
			}
		} catch (Exception e) {
			manager.notifyLoadError(512, -2);
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

}
