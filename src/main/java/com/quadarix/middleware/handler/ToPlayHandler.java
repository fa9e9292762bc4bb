package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.playback.RemoteCommand;

import java.net.HttpURLConnection;

// code 1 resumes the playback
class ToPlayHandler implements RequestHandler {

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		if (RemoteService.callback != null) {
			RemoteCommand command = new RemoteCommand();
			command.setCode(1);
			RemoteService.callback.dispatch(command);
		}
		HttpResponse2 res = new HttpResponse2();
		res.setStatusCode(HttpURLConnection.HTTP_OK);
		res.setBody("{\"status\":200}");
		return res;
	}
}
