package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

// a bare url pushed from the mobile plays as a vod link named by itself
class PlayPushUrlHandler implements RequestHandler {

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		String url = PushPlayHandler.decode(request.getParameter("url"));
		return PushPlayHandler.push(url, url, "");
	}
}
