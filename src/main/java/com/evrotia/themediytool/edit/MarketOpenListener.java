/*
 * Opens a store listing through a market-scheme link, passing an https link as the fallback
 * argument, then dismisses the dialog and reports a statistics event.
 */
package com.evrotia.themediytool.edit;

import android.view.View;

import com.evrotia.themediytool.dialog.SimpleDialog;
import com.evrotia.themediytool.statistics.DiyStatistics;
import com.evrotia.themediytool.utils.AppUtils;

class MarketOpenListener implements View.OnClickListener {
	final EditEnsureView owner;
	final SimpleDialog dialog;

	MarketOpenListener(EditEnsureView owner, SimpleDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The referrer value is percent-encoded (%3D for '=', %26 for '&') so its inner pairs stay
		// inside one referrer query parameter.
		String marketUrl = "market://details?id=com.gau.go.launcherex&referrer="
				+ "utm_source%3Dcom.evrotia.themediytool_install%26utm_medium%3DHyperlink%26utm_campaign%3DDIYtheme";
		String browserUrl = "https://play.google.com/store/apps/details?id=com.gau.go.launcherex&referrer="
				+ "utm_source%3Dcom.evrotia.themediytool_install%26utm_medium%3DHyperlink%26utm_campaign%3DDIYtheme";
		AppUtils.openInGooglePlayOrUrl(owner.mContext, marketUrl, browserUrl);
		dialog.dismiss();
		DiyStatistics.report("", "guide_gl_a000", "");
	}
}
