/*
 * Web view client for the terms page that keeps navigation inside the same web view.
 */
package com.evrotia.themediytool.localmanage;

import android.webkit.WebView;
import android.webkit.WebViewClient;

 class TermsWebViewClient extends WebViewClient {
	final TermOfServiceWebViewActivity activity;
	TermsWebViewClient(TermOfServiceWebViewActivity activity){
	  this.activity =activity;
	}
	
	
	public void onReceivedError(final WebView view, final int errorCode,
			String description, String failingUrl) {
    }
	
    /**
     * Returning true after loadUrl keeps followed links in this view instead of handing them to
     * another app.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
