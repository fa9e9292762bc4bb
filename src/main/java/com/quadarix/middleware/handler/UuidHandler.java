package com.quadarix.middleware.handler;

import com.quadarix.j.RequestHandler;
import com.quadarix.middleware.http2.HttpRequest;
import com.quadarix.middleware.http2.HttpResponse2;
import com.quadarix.middleware.sysinfo.JsonUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class UuidHandler implements RequestHandler {

    private static HttpResponse2 createUuidResponse(HttpRequest req) {
        HttpResponse2 res = new HttpResponse2();
        String code = UUID.randomUUID().toString();

        Map<String, String> data = new HashMap<String, String>();
        data.put("code", code);

        res.setStatusCode(HttpURLConnection.HTTP_OK);
        res.setBody(JsonUtil.toJson(data));
        return res;
    }

    @Override
    public HttpResponse2 handle(HttpRequest request) {
        return createUuidResponse(request);
    }
}
