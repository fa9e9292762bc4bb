package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

// keeps the posted body as files/upload/<fileName>, for PicHandler's picPath to show
class UploadHandler implements RequestHandler {

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		HttpResponse2 res = new HttpResponse2();
		String name = request.getParameter("fileName");
		if (name == null || name.equals("") || RemoteService.context == null) {
			res.setStatusCode(HttpURLConnection.HTTP_BAD_REQUEST);
			res.setBody("{\"status\":-1}");
			return res;
		}
		File dir = new File(RemoteService.context.getFilesDir(), "upload");
		dir.mkdirs();
		File file = new File(dir, new File(name).getName());
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(request.getContent());
			} finally {
				out.close();
			}
			res.setStatusCode(HttpURLConnection.HTTP_OK);
			res.setBody("{\"status\":200,\"path\":\"" + file.getAbsolutePath() + "\"}");
		} catch (IOException e) {
			res.setStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
			res.setBody("{\"status\":-1}");
		}
		return res;
	}
}
