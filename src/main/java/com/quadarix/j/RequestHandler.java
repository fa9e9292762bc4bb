/*
 * Contract for a named handler that turns a routed request into a response.
 */
package com.quadarix.j;

import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

public interface RequestHandler {
	public HttpResponse2 handle(HttpRequest request);
}
