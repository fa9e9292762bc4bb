package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.net.HttpURLConnection;

class RunningInfoHandler implements RequestHandler {

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		HttpResponse2 res = new HttpResponse2();
		res.setStatusCode(HttpURLConnection.HTTP_OK);
		res.setContentType("text/html; charset=utf-8");
		res.setBody(RunInfoPage.buildRunInfoHtml().toString());
		return res;
	}
}
