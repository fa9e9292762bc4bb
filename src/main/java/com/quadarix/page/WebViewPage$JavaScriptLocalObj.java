package com.quadarix.page;

/**
 * The "localObj" object that WebViewPage hands to the page's JavaScript.
 */
public class WebViewPage$JavaScriptLocalObj
{
	final WebViewPage page;

	WebViewPage$JavaScriptLocalObj(WebViewPage webview) {
		page = webview;
	}
}
