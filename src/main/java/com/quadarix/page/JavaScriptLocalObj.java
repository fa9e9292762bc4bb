package com.quadarix.page;

/**
 * The "localObj" object that WebViewPage hands to the page's JavaScript.
 */
public class JavaScriptLocalObj
{
	final WebViewPage page;

	JavaScriptLocalObj(WebViewPage webview) {
		page = webview;
	}
}
