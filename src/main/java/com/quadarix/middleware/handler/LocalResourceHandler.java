package com.quadarix.middleware.handler;

import android.content.res.AssetManager;
import android.util.Log;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

class LocalResourceHandler implements RequestHandler {

	private static InputStream openLocalStream(String path) {
		InputStream is = null;
		try {
			if (path != null && RemoteService.context != null) {
				String cleanPath = path;
				if (path.startsWith("/")) {
					cleanPath = path.substring(1);
				}
				is = RemoteService.context.getResources().getAssets()
						.open(cleanPath, AssetManager.ACCESS_STREAMING);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		if (is == null) {
			Log.i(TAG, "getLocalResourcesStream -------- NULL");
		}
		return is;
	}

	private static HttpResponse2 loadLocalResource(String path) {
		HttpResponse2 res = null;
		InputStream is = openLocalStream(path);
		if (is == null) {
			Log.i(TAG, "getLocalResourcesStream -------- NULL");
		} else {
			res = new HttpResponse2();
			try {
				res.setContentLength(is.available());
			} catch (IOException e) {
				e.printStackTrace();
			}
			res.setBodyStream(is);
			res.setStatusCode(HttpURLConnection.HTTP_OK);
			String contentType = RemoteService.mimeTypeOf(path);
			if (contentType != null) {
				res.setContentType(contentType);
			}
		}
		return res;
	}

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		HttpResponse2 res = null;
		String path = request.getPath();

		if (path != null) {
		    Log.i(TAG, path);
		    if (path.equals("/")) {
                path = "/moretv.html";
            }
			res = loadLocalResource(path);
		} else {
			res = new HttpResponse2();
			res.setStatusCode(HttpURLConnection.HTTP_NOT_FOUND);
            res.setBody("<h1>MoreTV Warnning : 404 File Not Found</h1>");
		}
		return res;
	}

	private static final String TAG = "MoreTV_HttpRequestParser2";
}
