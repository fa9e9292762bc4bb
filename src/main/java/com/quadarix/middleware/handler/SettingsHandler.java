package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;

import java.net.HttpURLConnection;

// 配置页面 http://ip:port/?Action=listInfo&USE_LOCAL_AGENT=true
class SettingsHandler implements RequestHandler {

    private HttpResponse2 handleSettings(HttpRequest request) {
        HttpResponse2 res = new HttpResponse2();
        res.setStatusCode(HttpURLConnection.HTTP_OK);

        String useLocalAgent = request.getParameter("USE_LOCAL_AGENT");
        if (useLocalAgent != null) {
            if (useLocalAgent.equalsIgnoreCase("true")) {
                UrlConfig.enableLog = true;
            } else if (useLocalAgent.equalsIgnoreCase("false")) {
                UrlConfig.enableLog = false;
            }
        }
        String useLocalUrlAgent = request.getParameter("USE_LOCAL_URL_AGENT");
        if (useLocalUrlAgent != null) {
            if (useLocalUrlAgent.equalsIgnoreCase("true")) {
                UrlConfig.enableDebug = true;
            } else if (useLocalUrlAgent.equalsIgnoreCase("false")) {
                UrlConfig.enableDebug = false;
            }
        }
        String useDebug = request.getParameter("USE_DEBUG");
        if (useDebug != null) {
            if (useDebug.equalsIgnoreCase("true")) {
                UrlConfig.enableUpgrade = true;
            } else if (useDebug.equalsIgnoreCase("false")) {
                UrlConfig.enableUpgrade = false;
            }
        }

        StringBuilder sb = RunInfoPage.buildRunInfoHtml();
        res.setBody(sb.toString());
        return res;
    }

    @Override
    public HttpResponse2 handle(HttpRequest request) {
        return handleSettings(request);
    }
}
