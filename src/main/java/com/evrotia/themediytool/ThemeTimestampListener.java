/*
 * Compares the timestamp the server returns with the one ThemeDataManager holds. A new value is
 * stored in preferences and triggers requestOnlineData, while the same value falls back to
 * loadItems. A body without a valid timestamp, and any error code other than 304, runs refresh;
 * 304 runs loadItems.
 */
package com.evrotia.themediytool;

import android.util.Log;

import com.gau.utils.net.RequestListener;
import com.gau.utils.net.request.HttpRequest;
import com.gau.utils.net.result.RequestResult;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle response of check timestamp.
 * 
 */
class ThemeTimestampListener implements RequestListener {

	/**
	 * Must be assigned before any callback runs, because every handler except onStart dereferences
	 * it.
	 */
	ThemeDataManager manager;

	@Override
	public void onFinish(HttpRequest request, RequestResult requestResult) {
		// handle check timestamp result
		Object obj = requestResult.getResult();
		// Results that are not a String are ignored, and no event is sent.
		if (obj instanceof String) {
			try {
				JSONObject jsonObject = new JSONObject((String) obj);
				String timestamp = jsonObject.getString("data");
				if (!manager.timestamp.equals(timestamp)) {
					manager.timestamp = timestamp;
					// The new value is persisted through save before the request starts, so it
					// survives even if the request fails.
					manager.prefs.putString("key_timestamp", manager.timestamp);
					manager.prefs.save();
					manager.requestOnlineData();
				} else {
					// try to load data from local
					manager.loadItems();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// a body without a timestamp is handled like an error answer
				manager.refresh();
			}
		}
	}

	@Override
	public void onResponseError(HttpRequest request, HttpResponse response, int code) {
		Log.e("ThemeDiyTool", "response error1, code: " + code);
		if (code == HttpStatus.SC_NOT_MODIFIED) {
			manager.loadItems();
		} else {
			manager.refresh();
		}
	}

	@Override
	public void onError(HttpRequest request, int code) {
		Log.e("ThemeDiyTool", "response error2, code: " + code);
		onResponseError(request, null, code);
	}

	@Override
	public void onStart(HttpRequest request) {
	}

}
