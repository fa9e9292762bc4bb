package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.parser.VideoParser;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class PageLoadHandler implements RequestHandler {

    private HttpResponse2 handlePageLoad(HttpRequest request) {
		HttpResponse2 res = new HttpResponse2();
		try {
			res.addDateHeader();
			res.setServer("Linux/2.6.34-g4150423-dirty");
			res.setConnection("close");
			final String pageInfo = request.getParameter("page");
			String callback = request.getParameter("callback");
			boolean isCallback = false;
			if (callback == null || callback.equals("")) {
				isCallback = false;
			} else {
				isCallback = true;
			}
			String url = URLDecoder.decode(pageInfo);
			long startTime = System.currentTimeMillis();
			int wetTimes = 10;
			ParseResult parsed;
			synchronized (RemoteService.class) {
				RemoteService.parsedData = null;
				VideoParser.getInstance().parse(url, new ParseResultListener());
				// poll up to 10 times, 50 ms apart, for the parse result
				while (wetTimes > 0) {
					wetTimes--;
					if (RemoteService.parsedData != null) {
						break;
					}
					try {
						Thread.sleep(50, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				parsed = RemoteService.parsedData;
			}
			long endTime = System.currentTimeMillis();
			long costTime = endTime - startTime;
			int resultStatusCode = 400;
			if (parsed != null) {
				resultStatusCode = 200;
			}
			JSONObject jsonText = new JSONObject();
			jsonText.put("status", resultStatusCode);
			jsonText.put("time", costTime);
			jsonText.put("result", parsed != null ? parsed.toString() : "");
			final String result = jsonText.toString();
			if (!isCallback) {
				res.setBody(result);
			} else {
				res.setBody(callback + "(" + result + ")");
			}
			res.setStatusCode(resultStatusCode);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
    }

	@Override
	public HttpResponse2 handle(HttpRequest request) {
	    return handlePageLoad(request);
	}
}
