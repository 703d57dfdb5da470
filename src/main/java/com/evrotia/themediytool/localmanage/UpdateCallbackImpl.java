package com.evrotia.themediytool.localmanage;

import android.widget.Toast;

import com.evrotia.themediytool.R;
import com.evrotia.themediytool.utils.AppUtils;
import com.evrotia.themediytool.utils.ToastUtils;

 /**
  * Maps update-check outcomes to toasts or a store link. Each final outcome clears
  * manager.checkingUpdate so a new check can start.
  */
 class UpdateCallbackImpl implements LocalManageCallback {
	final LocalThemeManager manager;
	UpdateCallbackImpl(LocalThemeManager manager){
		this.manager = manager;
	}
	
	
	@Override
	public void onRefresh() {
		// Progress only: the check is still running, so the flag stays set.
		ToastUtils.showToast(manager.context.getResources().getString(R.string.check_update), Toast.LENGTH_SHORT);
	}

	@Override
	public void onHide() {
		manager.checkingUpdate = false;
		ToastUtils.showToast(manager.context.getResources().getString(R.string.check_net_erro), Toast.LENGTH_SHORT);
	}
	
	@Override
	public void getCallback() {
		manager.checkingUpdate = false;
		ToastUtils.showToast(manager.context.getResources().getString(R.string.check_is_lastest), Toast.LENGTH_SHORT);
	}

	@Override
	public void onEvent(VersionInfo versionbean) {
		manager.checkingUpdate = false;
		// Opens the store listing with a referrer. The second URL is the web fallback.
		AppUtils.openInGooglePlayOrUrl(manager.context,"market://details?id=com.evrotia.themediytool&referrer=utm_source%3Dcom.evrotia.themediytool_upgrade%26utm_medium%3DHyperlink%26utm_campaign%3Dcom.evrotia.themediytool",
				"https://play.google.com/store/apps/details?id=com.evrotia.themediytool&referrer=utm_source%3Dcom.evrotia.themediytool_upgrade%26utm_medium%3DHyperlink%26utm_campaign%3Dcom.evrotia.themediytool");
	}
}
