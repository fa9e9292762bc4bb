package com.quadarix.middleware.handler;

import android.util.Log;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.playback.PlaybackState;
import com.quadarix.middleware.playback.RemoteCommand;
import com.quadarix.middleware.sysinfo.JsonUtil;
import com.quadarix.middleware.sysinfo.SessionState;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class GetTokenHandler implements RequestHandler {

    private HttpResponse2 handleToken(HttpRequest request) {
        String loginInfo = request.getParameter("loginInfo");
        Log.i("moretv GetToken--mloginInfo", "mloginInfo=============" + (loginInfo == null ? "null" : "[hidden]"));
        if (loginInfo != null && RemoteService.callback != null) {
            RemoteCommand cr = new RemoteCommand();
            cr.setCode(6);
            cr.setExtra5(loginInfo);
            SessionState.setAccessToken(loginInfo);
            SessionState.setTokenValid(true);
            RemoteService.callback.dispatch(cr);
        }

        String token = UUID.randomUUID().toString();
        PlaybackState.setToken(token);
        PlaybackState.setProgress(System.currentTimeMillis());

        Map<String, String> data = new HashMap<String, String>();
        data.put("token", token);
        data.put("tvUid", SessionState.getUserId());
        HttpResponse2 res = new HttpResponse2();
        res.setStatusCode(HttpURLConnection.HTTP_OK);
        res.setBody(JsonUtil.toJson(data));

        if (RemoteService.proxyServer != null) {
            synchronized (RemoteService.proxyServer) {
                RemoteService.proxyServer.notify();
            }
        } else {
            RemoteService.proxyServer = new WatchdogThread();
            RemoteService.proxyServer.start();
        }
        return res;
    }

    @Override
    public HttpResponse2 handle(HttpRequest request) {
       return handleToken(request);
    }
}
