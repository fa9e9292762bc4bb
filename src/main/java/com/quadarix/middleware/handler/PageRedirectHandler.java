package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.network.http.MediaSegment;
import com.quadarix.middleware.network.http.StreamUrl;
import com.quadarix.middleware.parser.VideoParser;

import java.net.URLDecoder;

// parses the page given in "page" and redirects to the first stream it yields
class PageRedirectHandler implements RequestHandler {

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		HttpResponse2 res = new HttpResponse2();
		String page = request.getParameter("page");
		if (page == null || page.equals("")) {
			res.setStatusCode(400);
			res.setBody("Request Err");
			return res;
		}
		StreamUrl stream;
		synchronized (RemoteService.class) {
			RemoteService.parsedData = null;
			VideoParser.getInstance().parse(URLDecoder.decode(page), new ParseResultListener());
			for (int i = 0; i < 10 && RemoteService.parsedData == null; i++) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					break;
				}
			}
			if (RemoteService.parsedData == null || RemoteService.parsedData.getUrls().isEmpty()
					|| ((StreamUrl) RemoteService.parsedData.getUrls().get(0)).segments.isEmpty()) {
				res.setStatusCode(404);
				res.setBody("<h1>MoreTV Warnning : 404 File Not Found</h1>");
				return res;
			}
			stream = (StreamUrl) RemoteService.parsedData.getUrls().get(0);
		}
		res.setStatusCode(302);
		res.setHeader("Location", ((MediaSegment) stream.segments.get(0)).url);
		return res;
	}
}
