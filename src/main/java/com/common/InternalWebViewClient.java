package com.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Try to prevent opening a different browser when clicking on a link in a web view
 */
public class InternalWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps links inside this WebView.
		view.loadUrl(url);
		return true;
	}
}
