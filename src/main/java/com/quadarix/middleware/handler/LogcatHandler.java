package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

// dumps the log buffer once ("logcat -d"), the lines filtered by the optional "filter" spec
class LogcatHandler implements RequestHandler {

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		HttpResponse2 res = new HttpResponse2();
		String filter = request.getParameter("filter");
		String[] cmd = (filter == null || filter.equals("")) ? new String[] { "logcat", "-d", "-v", "time" }
				: new String[] { "logcat", "-d", "-v", "time", "-s", filter };
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			try {
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				process.destroy();
			}
			res.setStatusCode(HttpURLConnection.HTTP_OK);
			res.setContentType("text/plain; charset=utf-8");
			res.setBody(out.toString("UTF-8"));
		} catch (IOException e) {
			res.setStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
			res.setBody("doCmd fail : " + e.getMessage());
		}
		return res;
	}
}
