/*
 * Runnable that builds the version query from the installed version code, country and language,
 * then runs the HTTP request in place, with VersionResponseHandler receiving the results.
 */
package com.evrotia.themediytool.localmanage;

import android.content.Context;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.config.EnvConfig;
import com.evrotia.themediytool.utils.AppInfo;
import com.evrotia.themediytool.utils.AppUtils;

 final class VersionRequestTask implements Runnable {
	final LocalManageCallback callback;
	VersionRequestTask(LocalManageCallback callback){
		this.callback = callback;
	}
	
	public void run() {
			Context c = GlobalState.getAppContext();
			String url = EnvConfig.serverAddress("version.example") + "/api/v1/product/versions?"
					+ "product_id=1074"
					+ "&version_number="
					+ AppUtils.getVersionCode(c, "com.evrotia.themediytool")
					+ "&channel=200" + "&country=" + AppInfo.getCountry(c)
					+ "&lang=" + UpdateChecker.getLanguageCode();
			try{
				com.gau.utils.net.request.HttpRequest mTask = new com.gau.utils.net.request.HttpRequest(url, new VersionResponseHandler(this));
				// No retries, so one network failure ends the check.
				mTask.setRetryTimes(0);
				// The string operator makes the result a String, which the response handler casts
				// and parses as JSON.
				mTask.setOperator(new com.gau.utils.net.operator.StringOperator());
				mTask.run();
	        
			}catch (Exception e) {
				// An exception thrown while building or running the request is reported as a
				// failed check.
				if(callback != null){
					callback.onCheckFailed();
				}
			}
		
	}
}
