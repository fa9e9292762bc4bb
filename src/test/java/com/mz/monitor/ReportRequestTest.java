package com.mz.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReportRequestTest {

    @Test
    public void aStoredReportSentAgainLeavesTheStore() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report?a=1";
            ContentValues record = new ContentValues();
            record.put("timestamp", 1000);
            record.put("reporturl", url);
            record.put("retrytimes", 0);
            RetryStore.getInstance(RuntimeEnvironment.getApplication()).save(record);

            ReportRequest request = new ReportRequest(RuntimeEnvironment.getApplication());
            request.setParams(url, 1, 1000, null);
            request.send();

            assertNull(RetryStore.getInstance(RuntimeEnvironment.getApplication()).getRecords());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void twoReportsFailingInTheSameSecondAreBothKept() {
        RetryStore store = RetryStore.getInstance(RuntimeEnvironment.getApplication());
        for (String url : new String[] {"http://a.example/r", "http://b.example/r"}) {
            ContentValues record = new ContentValues();
            record.put("timestamp", 2000);
            record.put("reporturl", url);
            record.put("retrytimes", 0);
            store.save(record);
        }
        int kept = store.getRecords().size();
        // the store, a singleton, keeps this app's database: a later test's app opens its own
        ReflectionHelpers.setStaticField(RetryStore.class, "instance", null);
        assertEquals(2, kept);
    }
}
