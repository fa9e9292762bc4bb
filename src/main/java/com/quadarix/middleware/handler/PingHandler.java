package com.quadarix.middleware.handler;

import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse;
import com.quadarix.j.RequestHandler;

class PingHandler implements RequestHandler {
	private static HttpResponse buildPingResponse(HttpRequest request)
	{
		HttpResponse response = new HttpResponse();
		response.setStatusCode(200);

		String result = "{\"result\":ok}";
		response.setBody(result);
		return response;
	}

	@Override
	public HttpResponse handle(HttpRequest request) {
		return buildPingResponse(request);
	}
}
