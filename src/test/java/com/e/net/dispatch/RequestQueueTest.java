package com.e.net.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.e.a.c.model.AdResponse;
import com.e.net.api.ApiException;
import com.e.net.api.ErrorCode;
import com.media.sdk.net.http.dispatch.storage.DirectoryManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestQueueTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private Object response;
    private ApiException error;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                String path = exchange.getRequestURI().getPath();
                int code = 200;
                String body;
                if ("/switch".equals(path)) {
                    body = "{\"status\":200,\"data\":{\"mainSwitch\":\"0\",\"userId\":\"u1\"}}";
                    exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
                } else if ("/denied".equals(path)) {
                    body = "{\"status\":401}";
                } else {
                    code = 500;
                    body = "down";
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        DirectoryManager.init(app);
        RequestHelper.init(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path, String query) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path + "?" + query;
    }

    private void send(String url) throws InterruptedException {
        response = null;
        error = null;
        RequestHelper.addRequest(url, AdResponse.class, new ResponseListener() {
            @Override
            public void onResponse(Object abValue) {
                response = abValue;
            }
        }, new ResponseErrorHandler() {
            @Override
            public void onError(ApiException exception) {
                error = exception;
            }
        }, false, null);
        long end = System.currentTimeMillis() + 10000;
        while (response == null && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void answerIsParsedDeliveredAndThenServedFromTheDiskCache() throws Exception {
        send(url("/switch", "ts=1&vid=3"));
        AdResponse first = (AdResponse) response;
        assertEquals("0", first.getMainSwitch());
        assertEquals("u1", first.getUserId());

        // ts is not part of the cache key, so the cached answer serves the second request
        send(url("/switch", "ts=2&vid=3"));
        assertEquals("u1", ((AdResponse) response).getUserId());
        assertEquals(1, hits.get());
    }

    @Test
    public void aParameterWhoseNameEndsInTsStaysInTheCacheKey() throws Exception {
        send(url("/switch", "vid=3&counts=1"));
        send(url("/switch", "vid=3&counts=2"));
        assertEquals(2, hits.get());
    }

    @Test
    public void serverStatusInTheBodyBecomesItsErrorCode() throws Exception {
        send(url("/denied", "a=1"));
        assertNull(response);
        assertEquals(ErrorCode.API_VERIFICATION_EXCEPTION, error.getErrorCode());
    }

    @Test
    public void failedHttpStatusIsAServerError() throws Exception {
        send(url("/broken", "a=1"));
        assertNull(response);
        assertEquals(ErrorCode.SERVER_NET_ERROR, error.getErrorCode());
    }

    @Test
    public void retryCountCountsRetriesNotTheTimeout() throws Exception {
        Request request = new GsonRequest(0, url("/switch", "a=1"), AdResponse.class, null, null, null);
        assertEquals(0, request.getRetryCount());
        request.getRetryPolicy().retry(new TimeoutError());
        assertEquals(1, request.getRetryCount());
    }
}
