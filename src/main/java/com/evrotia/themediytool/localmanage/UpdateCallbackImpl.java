/*
 * Reports each update check outcome to the user and ends the pending check in LocalThemeManager.
 * Messages go through a ToastTask posted to the main thread with a string resource; a newer
 * version opens the store listing instead.
 */
package com.evrotia.themediytool.localmanage;

import com.evrotia.themediytool.R;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.AppUtils;

 class UpdateCallbackImpl implements LocalManageCallback {
	final LocalThemeManager manager;
	UpdateCallbackImpl(LocalThemeManager manager){
		this.manager = manager;
	}
	
	
	@Override
	public void onCheckStarted() {
		// Does not clear checkingUpdate, since a result is still to come.
		ThreadManager.postMain(new ToastTask(manager, R.string.check_update));
	}

	@Override
	public void onCheckFailed() {
		manager.checkingUpdate = false;
		ThreadManager.postMain(new ToastTask(manager, R.string.check_net_erro));
	}
	
	@Override
	public void onUpToDate() {
		manager.checkingUpdate = false;
		ThreadManager.postMain(new ToastTask(manager, R.string.check_is_lastest));
	}

	@Override
	public void onNewVersion(VersionInfo versionbean) {
		manager.checkingUpdate = false;
		// Opens the store app link when possible and the web listing otherwise; both links carry a
		// referrer.
		AppUtils.openInGooglePlayOrUrl(manager.context,"market://details?id=com.evrotia.themediytool&referrer=utm_source%3Dcom.evrotia.themediytool_upgrade%26utm_medium%3DHyperlink%26utm_campaign%3Dcom.evrotia.themediytool",
				"https://play.google.com/store/apps/details?id=com.evrotia.themediytool&referrer=utm_source%3Dcom.evrotia.themediytool_upgrade%26utm_medium%3DHyperlink%26utm_campaign%3Dcom.evrotia.themediytool");
	}
}
