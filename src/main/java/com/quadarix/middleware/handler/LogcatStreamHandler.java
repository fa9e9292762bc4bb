package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.logcat.LogcatInputStream;
import com.quadarix.middleware.sysinfo.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

class LogcatStreamHandler implements RequestHandler {

    private static HttpResponse2 handleGetLogcat(HttpRequest request) {
		LogUtil.info(TAG, "DealGetLogcat ======");
		HttpResponse2 res = new HttpResponse2();
		res.addDateHeader();
		res.setServer("Linux/2.6.34-g4150423-dirty");
		res.setConnection("close");
		res.setStatusCode(HttpURLConnection.HTTP_OK);
		try {
			LogcatInputStream.getInstance().startLogcat();
			res.setHeader("Transfer-Encoding", "Chunked");
			res.setBodyStream(LogcatInputStream.getInstance());
		} catch (IOException e) {
			LogUtil.info(TAG, "DealGetLogcat IOException======");
			e.printStackTrace();
			StringBuilder sb = new StringBuilder();
			sb.append("DealGetLogcat fail : ").append("\r\n");
			sb.append("reason : \r\n").append(e.getMessage());
			res.setBody(sb.toString());
		}
		return res;
	}

	@Override
	public HttpResponse2 handle(HttpRequest request) {
	    return handleGetLogcat(request);
	}
    
    private static final String TAG = "MoreTV_HttpRequestParser2";

}
