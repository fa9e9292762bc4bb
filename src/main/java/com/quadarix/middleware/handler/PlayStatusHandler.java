package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.playback.PlaybackState;

import java.net.HttpURLConnection;
import java.util.UUID;

class PlayStatusHandler implements RequestHandler {
    private HttpResponse2 handlePlayStatus(HttpRequest request) {
        String callback = request.getParameter("callback");
        if (callback == null || callback.equals("")) {
            PlaybackState.setProgress(System.currentTimeMillis());
            if (RemoteService.proxyServer != null) {
                synchronized (RemoteService.proxyServer) {
                    RemoteService.proxyServer.notify();
                }
            } else {
                RemoteService.proxyServer = new WatchdogThread();
                RemoteService.proxyServer.start();
            }

            if (PlaybackState.getToken().equals("")) {
				String token = UUID.randomUUID().toString();
				PlaybackState.setToken(token);
			}
		}
		
		HttpResponse2 res = new HttpResponse2();
		res.setStatusCode(HttpURLConnection.HTTP_OK);
		String jsStr = PlaybackState.getStatusJson();
		if (jsStr == null) {
			jsStr = "{\"status\":-1,\"playStatus\":0}";
		}
		if (jsStr.contains("{\"playStatus\":18}")) {
			PlaybackState.setStatusJson("{\"status\":-1,\"playStatus\":0}");
		}
		
		res.setBody(jsStr);

		if (callback != null && !callback.equals("")
				&& callback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
			res.setBody(callback + "(" + jsStr + ")");
		}
		return res;
	}

	@Override
	public HttpResponse2 handle(HttpRequest request) {
	    return handlePlayStatus(request);
	}
}
