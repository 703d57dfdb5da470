/*
 * Click handler that finishes the terms of service web view activity it was built with.
 */
package com.evrotia.themediytool.localmanage;

import android.view.View;

 class CloseClickListener implements View.OnClickListener{
	final TermOfServiceWebViewActivity activity;
	CloseClickListener(TermOfServiceWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
