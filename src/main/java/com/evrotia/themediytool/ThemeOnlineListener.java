/*
 * Handles the reply to the request started by ThemeDataManager.requestOnlineData. A JSONObject
 * result is saved to the response file, parsed, given the icon and wallpaper entries in front,
 * cached under 256 and reported as a success. Any other result resets the queue and reports error
 * -1. A 304 code reruns loadItems, and other codes reset the queue and report that code.
 */
package com.evrotia.themediytool;

import android.util.Log;

import com.gau.utils.net.RequestListener;
import com.gau.utils.net.request.HttpRequest;
import com.gau.utils.net.result.RequestResult;
import com.evrotia.themediytool.utils.FileUtils;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.model.ContentInfo;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * Handle different results of request on-line theme files.
 * 
 */
class ThemeOnlineListener implements RequestListener {

	final ThemeDataManager manager;

	ThemeOnlineListener(ThemeDataManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFinish(HttpRequest request, RequestResult requestResult) {
		// handle on-line theme files result
		boolean netError = true;
		if (requestResult.getResult() instanceof JSONObject) {
			netError = false;
			JSONObject jsonObject = (JSONObject) requestResult.getResult();
			Log.i("ThemeDiyTool", "response online res : " + jsonObject);
			// save result to local cache
			FileUtils.saveStringToFile(jsonObject.toString(), StoragePaths.onlineResFile);
			// The raw reply is already saved at this point, so the next loadItems can rebuild the
			// list from the file without a request, even if parsing yields only the leading
			// entries.
			List<ContentInfo> onlineItems = null;
			onlineItems = manager.parseOnlineData(jsonObject);
			onlineItems.add(0, manager.createWallpaperEntry());
			onlineItems.add(0, manager.createIconEntry());
			manager.cache.setItems(256, onlineItems);
			manager.notifyLoadSuccess(256);
		} 
		if (netError) {
			manager.taskQueue.reset();
			manager.notifyLoadError(256, -1);
		}
	}

	@Override
	public void onResponseError(HttpRequest request, HttpResponse response, int code) {
		// loadItems uses the cached or saved data; if neither exists, it resets the queue and
		// requests again.
		if (code == HttpStatus.SC_NOT_MODIFIED) {
			// not modified
			manager.loadItems();
		} else {
			manager.taskQueue.reset();
			manager.notifyLoadError(256, code);
		}

	}

	@Override
	public void onError(HttpRequest request, int code) {
		// Errors without a response go through the same code checks, with a null response.
		onResponseError(request, null, code);

	}

	@Override
	public void onStart(HttpRequest request) {
		manager.notifyLoadStart(256);
	}

}
