package com.quadarix.page;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the page's WebView and tracks loading: the back key leaves the page
 * until a load has finished without error.
 */
class WebPageClient extends WebViewClient {
	final WebViewPage page;

	WebPageClient(WebViewPage page) {
		this.page = page;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		page.webLoadFlag = false;
		page.webLoadErrorFlag = false;
		page.showLoading(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		page.webLoadFlag = true;
		page.showLoading(false);
		if (!page.webLoadErrorFlag) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		page.webLoadErrorFlag = true;
		page.showLoading(false);
		view.setVisibility(View.GONE);
	}
}
