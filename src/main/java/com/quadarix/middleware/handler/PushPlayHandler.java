package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.playback.RemoteCommand;

import java.net.HttpURLConnection;
import java.net.URLDecoder;

// code 0: extra1 name (the programme's sid), extra2 url (the sid to play: an episode, or a channel for
// live), extra3 source type ("live" or a vod type)
class PushPlayHandler implements RequestHandler {

	static String decode(String value) {
		return (value == null) ? "" : URLDecoder.decode(value);
	}

	static HttpResponse2 push(String name, String url, String type) {
		HttpResponse2 res = new HttpResponse2();
		res.setStatusCode(HttpURLConnection.HTTP_OK);
		if (url.equals("")) {
			res.setBody("{\"status\":-1}");
			return res;
		}
		if (RemoteService.callback != null) {
			RemoteCommand command = new RemoteCommand();
			command.setCode(0);
			command.setExtra1(name);
			command.setExtra2(url);
			command.setExtra3(type);
			RemoteService.callback.dispatch(command);
		}
		res.setBody("{\"status\":200}");
		return res;
	}

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		return push(decode(request.getParameter("name")), decode(request.getParameter("url")),
				decode(request.getParameter("type")));
	}
}
