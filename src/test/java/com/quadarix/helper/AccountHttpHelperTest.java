package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.quadarix.app.NavController;
import com.quadarix.model.AsyncLoader;
import com.quadarix.model.CollectItem;
import com.quadarix.model.FilterData;
import com.quadarix.model.IntCallback;
import com.quadarix.model.ResultCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// Own sandbox (instrumentedPackages): the settings and database singletons start empty, whatever ran before.
@Config(instrumentedPackages = "com.quadarix.helper")
public class AccountHttpHelperTest {
    private HttpServer server;
    private final List<String> paths = new ArrayList<String>();
    private String body;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                paths.add(exchange.getRequestURI().getPath());
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        NavController.initialize(Robolectric.buildActivity(SingleActivity.class).get());
        AppSettings.getInstance().setContext(RuntimeEnvironment.getApplication());
        AppSettings.getInstance().setDomainList("voduc=127.0.0.1:" + server.getAddress().getPort());
        AppSettings.getInstance().loadDomainMap();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void watchHistoryAnswerIsStoredInTheLocalHistory() throws Exception {
        body = "{\"data\":[{\"sid\":\"h1\",\"title\":\"Show\",\"contentType\":\"tv\",\"episodeCount\":\"10\","
                + "\"episode\":\"3\",\"second\":120,\"totalSecond\":2400,\"dateTime\":\"2026-01-01 10:00:00\","
                + "\"metadata\":{\"episode\":\"5\",\"isHd\":1}}]}";
        final int[] result = {-1};
        AccountHttpHelper.getInstance().requestWatchHistory(new IntCallback() {
            public void onResult(int code) {
                result[0] = code;
            }
        });
        waitFor(result);

        assertEquals(2, result[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.historyUrl), paths.get(0));
        FilterData history = AppSettings.getInstance().getSubtitleInfo(true);
        assertTrue(history.ids.contains("h1"));
        CollectItem stored = (CollectItem) history.names.get(0);
        assertEquals("tv", stored.contentType);
        assertEquals("3", stored.episode);
        assertEquals("5", stored.latestEpisode);
        assertEquals(120, stored.second);
        assertEquals(2400, stored.totalSecond);
    }

    @Test
    public void brokenHistoryAnswerReportsFailure() throws Exception {
        body = "{\"data\":[{\"sid\":\"h2\"}]}";
        final int[] result = {-1};
        AccountHttpHelper.getInstance().requestWatchHistory(new IntCallback() {
            public void onResult(int code) {
                result[0] = code;
            }
        });
        waitFor(result);

        assertEquals(1, result[0]);
        assertTrue(!AppSettings.getInstance().getSubtitleInfo(true).ids.contains("h2"));
    }

    @Test
    public void uploadedHistoryCarriesThePlayedSeconds() throws Exception {
        final String[] posted = new String[1];
        server.createContext(RuntimeEnvironment.getApplication().getString(R.string.history_batchUrl_upload), new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                posted[0] = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                byte[] bytes = "{\"status\":200}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        CollectItem item = new CollectItem();
        item.sid = "h3";
        item.second = 120;
        item.imgUrl = "http://img/h3.jpg";
        ArrayList list = new ArrayList();
        list.add(item);
        final int[] result = {-1};
        AccountHttpHelper.getInstance().uploadBatchHistoryCollect(list, new IntCallback() {
            public void onResult(int code) {
                result[0] = code;
            }
        });
        waitFor(result);

        String data = java.net.URLDecoder.decode(posted[0], "UTF-8");
        assertTrue(data, data.contains("\"second\":120"));
    }

    @Test
    public void aPostAnswerIsDeliveredOnTheMainThread() throws Exception {
        body = "{\"status\":200}";
        final int[] result = {-1};
        final Thread[] thread = new Thread[1];
        Map<String, String> form = new HashMap<String, String>();
        form.put("data", "[]");
        AsyncLoader.getInstance().loadDataWithParams(address() + "/upload", form, new ResultCallback() {
            public void onResult(String response, int code, int requestId) {
                thread[0] = Thread.currentThread();
                result[0] = code;
            }
        });
        waitFor(result);

        assertEquals(2, result[0]);
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }

    @Test
    public void aDeflatedAnswerIsRead() throws Exception {
        // the fetcher's requests accept gzip and deflate
        server.createContext("/deflated", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DeflaterOutputStream deflater = new DeflaterOutputStream(bytes);
                deflater.write("{\"status\":200}".getBytes("UTF-8"));
                deflater.close();
                exchange.getResponseHeaders().set("Content-Encoding", "deflate");
                exchange.sendResponseHeaders(200, bytes.size());
                exchange.getResponseBody().write(bytes.toByteArray());
                exchange.close();
            }
        });
        final int[] result = {-1};
        final String[] answer = new String[1];
        AsyncLoader.getInstance().loadData(address() + "/deflated", new ResultCallback() {
            public void onResult(String response, int code, int requestId) {
                answer[0] = response;
                result[0] = code;
            }
        });
        waitFor(result);

        assertEquals(2, result[0]);
        assertEquals("{\"status\":200}", answer[0]);
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void waitFor(int[] result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
