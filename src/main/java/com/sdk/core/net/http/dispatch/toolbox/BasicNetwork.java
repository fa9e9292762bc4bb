package com.sdk.core.net.http.dispatch.toolbox;

import com.e.net.dispatch.AuthFailureError;
import com.e.net.dispatch.CacheEntry;
import com.e.net.dispatch.Network;
import com.e.net.dispatch.NoConnectionError;
import com.e.net.dispatch.RawResponse;
import com.e.net.dispatch.Request;
import com.e.net.dispatch.RequestError;
import com.e.net.dispatch.ServerError;
import com.e.net.dispatch.TimeoutError;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.cookie.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 通过{@link HttpStack}执行请求的网络实现, 处理条件请求, 超时重试和错误码
 */
public class BasicNetwork implements Network {

    protected final HttpStack httpStack;

    public BasicNetwork(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    @Override
    public RawResponse performRequest(Request request) throws RequestError {
        while (true) {
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            Map responseHeaders = new HashMap();
            try {
                Map headers = new HashMap();
                addCacheHeaders(headers, request.getCacheEntry());
                httpResponse = httpStack.performRequest(request, headers);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                responseHeaders = convertHeaders(httpResponse.getAllHeaders());
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    CacheEntry entry = request.getCacheEntry();
                    if (entry == null) {
                        return new RawResponse(statusCode, null, responseHeaders, true);
                    }
                    Map merged = new TreeMap(String.CASE_INSENSITIVE_ORDER);
                    merged.putAll(entry.responseHeaders);
                    merged.putAll(responseHeaders);
                    return new RawResponse(statusCode, entry.data, merged, true);
                }
                HttpEntity entity = httpResponse.getEntity();
                responseContents = entity != null ? entityToBytes(entity) : new byte[0];
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException("HTTP status " + statusCode);
                }
                return new RawResponse(statusCode, responseContents, responseHeaders, false);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new TimeoutError());
            } catch (ConnectTimeoutException e) {
                request.getRetryPolicy().retry(new TimeoutError());
            } catch (MalformedURLException e) {
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                if (httpResponse == null) {
                    throw new NoConnectionError(e);
                }
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                RawResponse response = new RawResponse(statusCode, responseContents,
                        responseHeaders, false);
                if (statusCode == HttpStatus.SC_UNAUTHORIZED
                        || statusCode == HttpStatus.SC_FORBIDDEN) {
                    request.getRetryPolicy().retry(new AuthFailureError(response));
                } else {
                    throw new ServerError(response);
                }
            }
        }
    }

    private static void addCacheHeaders(Map headers, CacheEntry entry) {
        if (entry == null) {
            return;
        }
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
        if (entry.serverDate > 0) {
            headers.put("If-Modified-Since", DateUtils.formatDate(new Date(entry.serverDate)));
        }
    }

    private static byte[] entityToBytes(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Map convertHeaders(Header[] headers) {
        Map result = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < headers.length; i++) {
            result.put(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }
}
