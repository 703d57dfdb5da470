package com.evrotia.themediytool.localmanage;

import com.gau.utils.net.RequestListener;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.utils.AppUtils;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Handles the version request result. Success is parsed and cached. Bad or empty content is
  * reported as up to date, and error paths as onCheckFailed.
  */
 class VersionResponseHandler implements RequestListener {
	final VersionRequestTask task;
	VersionResponseHandler(VersionRequestTask task){
		this.task = task;
	}
	
	
	/**
	 * Called with progress only; the pending flag stays set.
	 */
	public void onStart(com.gau.utils.net.request.HttpRequest request) {
		if(task.callback != null){
			task.callback.onCheckStarted();
		}
	}

	public void onFinish(com.gau.utils.net.request.HttpRequest request, com.gau.utils.net.result.RequestResult result) {
		if(result != null && result.getResult() != null){
			JSONObject json;
						try {
							json = new JSONObject((String)result.getResult());
							// The result is cached before comparison, so later checks within 7
							// days skip the request.
							com.evrotia.themediytool.localmanage.UpdateChecker.latestVersion = new VersionInfo(json);
							if(UpdateChecker.latestVersion.versionNumber <= AppUtils.getVersionCode(
									GlobalState.getAppContext(), "com.evrotia.themediytool")){
											if(task.callback != null){
												task.callback.onUpToDate();
											}																	
							} else {
								if(task.callback != null){
									task.callback.onNewVersion(UpdateChecker.latestVersion);
								}
							}
						} catch (JSONException e) {
							if(task.callback != null){
								task.callback.onUpToDate();
							}
						}	
					
		} else {
			if(task.callback != null){
				task.callback.onUpToDate();
			}
		}
	}

	
	/**
	 * Both error overloads report onCheckFailed, which clears the pending flag and shows the network
	 * error toast.
	 */
	public void onResponseError(com.gau.utils.net.request.HttpRequest request, HttpResponse response, int statusCode) {
		if(task.callback != null){
			task.callback.onCheckFailed();
		}
	}

	@Override
	public void onError(com.gau.utils.net.request.HttpRequest request, int errCode) {
		if(task.callback != null){
			task.callback.onCheckFailed();
		}
	}
}
