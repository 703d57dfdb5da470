/*
 * Activity that shows a web page in a WebView and takes the address from the starting Intent's
 * data string. onCreate sets the layout and configures the WebView with JavaScript on, default
 * caching and a TermsWebViewClient. It then wires the menu button to CloseClickListener and loads
 * the page.
 */
package com.evrotia.themediytool.localmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrotia.themediytool.R;

/**
 * Activity to display terms of services web page
 * 
 */
public class TermOfServiceWebViewActivity extends Activity {

	private WebView webView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.term_of_services_webview_layout);
		initWebView();
		menuButton = findViewById(R.id.menu_btn);
		menuButton.setOnClickListener(new CloseClickListener(this));
		loadPage();
	}


	private void loadPage() {
		// Get url
		Intent intent = getIntent();
		// getDataString returns null when the Intent carries no data, and that value goes straight
		// to loadUrl.
		String url = intent.getDataString();
		// Load url
		webView.loadUrl(url);

	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript is turned on for the loaded page.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new TermsWebViewClient(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView = null;
		}
	}

	private View menuButton;

}
