/*
 * Holds one fetched text resource, filled field by field by HttpRequester.readResponse through
 * package access; getUrl returns the resolved full URL rather than the URL that was requested.
 */
package com.quadarix.middleware.http;

public class HttpResult {
	String url;
	int defaultPort;
	String file;
	String host;
	String fullUrl;
	String path;
	int port;
	String protocol;
	String query;
	String ref;
	String userInfo;
	String encoding;
	String content;
	int statusCode;
	String statusMessage;
	String contentType;
	String method;
	int connectTimeout;
	int readTimeout;

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getUrl() {
		return fullUrl;
	}

}
