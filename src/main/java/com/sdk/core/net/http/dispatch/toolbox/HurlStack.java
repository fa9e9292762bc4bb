package com.sdk.core.net.http.dispatch.toolbox;

import com.e.net.dispatch.Request;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 基于{@link HttpURLConnection}的协议栈
 */
public class HurlStack implements HttpStack {

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final SSLSocketFactory sslSocketFactory;

    /**
     * @param sslSocketFactory https连接使用的工厂, 为null时使用系统默认
     */
    public HurlStack(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public HttpResponse performRequest(Request request, Map additionalHeaders) throws IOException {
        Map headers = new HashMap();
        headers.putAll(request.getHeaders());
        headers.putAll(additionalHeaders);
        URL url = new URL(request.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        for (Iterator it = headers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry header = (Map.Entry) it.next();
            connection.addRequestProperty((String) header.getKey(), (String) header.getValue());
        }
        int method = request.getMethod();
        connection.setRequestMethod(method > 0 && method < METHODS.length ? METHODS[method] : "GET");

        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        for (Iterator it = connection.getHeaderFields().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry header = (Map.Entry) it.next();
            if (header.getKey() != null) {
                Header h = new BasicHeader((String) header.getKey(),
                        (String) ((List) header.getValue()).get(0));
                response.addHeader(h);
            }
        }
        return response;
    }
}
