package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.net.HttpURLConnection;
import java.net.URLDecoder;

// relays "url" through ProxyInputStream; a playlist comes back with its entries pointed at this proxy
class NetDataHandler implements RequestHandler {

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		HttpResponse2 res = new HttpResponse2();
		String url = request.getParameter("url");
		if (url == null || url.equals("")) {
			res.setStatusCode(HttpURLConnection.HTTP_BAD_REQUEST);
			res.setBody("Request Err");
			return res;
		}
		ProxyInputStream stream = new ProxyInputStream();
		if (!stream.open(URLDecoder.decode(url), request.getRangeStart(), request.getHeaderValue("User-Agent"))) {
			stream.close();
			res.setStatusCode(HttpURLConnection.HTTP_NOT_FOUND);
			res.setBody("proxy fail : " + stream.getResponseCode());
			return res;
		}
		res.setStatusCode(stream.getResponseCode());
		res.setConnection("close");
		if (stream.getContentType() != null) {
			res.setContentType(stream.getContentType());
		}
		if (stream.isChunked() || stream.getContentLength() <= 0) {
			res.setHeader("Transfer-Encoding", "chunked");
		} else {
			res.setContentLength(stream.getContentLength());
		}
		res.setBodyStream(stream);
		return res;
	}
}
