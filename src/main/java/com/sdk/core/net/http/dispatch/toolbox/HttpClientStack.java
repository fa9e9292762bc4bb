package com.sdk.core.net.http.dispatch.toolbox;

import com.e.net.dispatch.Request;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * 基于{@link HttpClient}的协议栈
 */
public class HttpClientStack implements HttpStack {

    protected final HttpClient client;

    public HttpClientStack(HttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request request, Map additionalHeaders) throws IOException {
        HttpUriRequest httpRequest = createHttpRequest(request);
        addHeaders(httpRequest, additionalHeaders);
        addHeaders(httpRequest, request.getHeaders());
        HttpParams httpParams = httpRequest.getParams();
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        return client.execute(httpRequest);
    }

    private static void addHeaders(HttpUriRequest httpRequest, Map headers) {
        for (Iterator it = headers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry header = (Map.Entry) it.next();
            httpRequest.setHeader((String) header.getKey(), (String) header.getValue());
        }
    }

    private static HttpUriRequest createHttpRequest(Request request) {
        switch (request.getMethod()) {
            case 1:
                return new HttpPost(request.getUrl());
            case 2:
                return new HttpPut(request.getUrl());
            case 3:
                return new HttpDelete(request.getUrl());
            default:
                return new HttpGet(request.getUrl());
        }
    }
}
