package com.quadarix.middleware.handler;

import android.content.Intent;
import android.net.Uri;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.net.HttpURLConnection;

// asks the system to uninstall the package named by "packageName"
class PackageLaunchHandler implements RequestHandler {

	@Override
	public HttpResponse2 handle(HttpRequest request) {
		HttpResponse2 res = new HttpResponse2();
		String packageName = request.getParameter("packageName");
		if (packageName == null || packageName.equals("") || RemoteService.context == null) {
			res.setStatusCode(HttpURLConnection.HTTP_BAD_REQUEST);
			res.setBody("{\"status\":-1}");
			return res;
		}
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		RemoteService.context.startActivity(intent);
		res.setStatusCode(HttpURLConnection.HTTP_OK);
		res.setBody("{\"status\":200}");
		return res;
	}
}
