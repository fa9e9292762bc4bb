package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.playback.PlaybackState;

import java.net.HttpURLConnection;

// the mobile leaves: an empty token sends code 7 through DisconnectCallback
class DisconnectHandler implements RequestHandler {

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		PlaybackState.setToken("");
		HttpResponse2 res = new HttpResponse2();
		res.setStatusCode(HttpURLConnection.HTTP_OK);
		res.setBody("{\"status\":200}");
		return res;
	}
}
