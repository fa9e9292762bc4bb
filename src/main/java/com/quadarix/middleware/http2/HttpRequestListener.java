package com.quadarix.middleware.http2;

public interface HttpRequestListener {
	void onRequest(HttpRequest request);
}
