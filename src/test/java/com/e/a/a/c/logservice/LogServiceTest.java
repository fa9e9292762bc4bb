package com.e.a.a.c.logservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dralavan.moa.StartDriver;
import com.e.a.c.player.AdExample;
import com.media.sdk.core.stats.logservice.model.LogItem;
import com.media.sdk.core.stats.logservice.sender.FileLogSender;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogServiceTest {

    private HttpServer server;
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private volatile int status = 200;
    private LogService service;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                queries.add(exchange.getRequestURI().getQuery());
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
        service = Robolectric.buildService(LogService.class).create().get();
        // the first send pass of onCreate finds nothing to send
        shadowOf(Looper.getMainLooper()).idle();
        if (service.sendThread != null) {
            service.sendThread.join(10000);
        }
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop(0);
    }

    /** Hands the item to the service as the stats agent does, and waits until it is stored. */
    private File receive(LogItem item) throws Exception {
        Intent intent = new Intent("com.sohu.app.logsystem.cmd.log_received");
        intent.putExtra("com.sohu.app.logsystem.param.log_item", item);
        service.onStartCommand(intent, 0, 1);
        File dir = new File(service.getLogDir());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            File[] files = dir.listFiles();
            if (files != null && files.length == 1 && files[0].length() > 0) {
                Thread.sleep(100);
                return files[0];
            }
            Thread.sleep(20);
        }
        throw new AssertionError("log item was not stored");
    }

    /** Runs the next scheduled send pass and waits for it to end. */
    private void runSendPass() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        service.sendThread.join(20000);
    }

    private LogItem item() {
        LogItem item = new LogItem(1, "http://127.0.0.1:" + server.getAddress().getPort() + "/mvv.gif?", null);
        item.put("vid", 42);
        item.put("msg", "playCount");
        item.realtime = false;
        return item;
    }

    @Test
    public void storedItemIsSentOnTheNextPassAndItsFileRemoved() throws Exception {
        File stored = receive(item());
        assertTrue(stored.getName().endsWith(".log"));
        assertTrue(queries.isEmpty());

        runSendPass();

        assertEquals(1, queries.size());
        assertEquals("vid=42&msg=playCount", queries.get(0));
        assertTrue(!stored.exists());
    }

    @Test
    public void itemThatFailsToSendStaysStoredAfterThreeTries() throws Exception {
        status = 500;
        File stored = receive(item());

        runSendPass();

        assertEquals(3, queries.size());
        assertTrue(stored.exists());
        assertEquals(1, new FileLogSender(1).readItems(stored).size());
    }

    @Test
    public void itemIsStoredAndSentWhenTheNewestLogFileIsEmpty() throws Exception {
        // the newest .log file was left empty by a crash during its write
        File dir = new File(service.getLogDir());
        dir.mkdirs();
        assertTrue(new File(dir, System.currentTimeMillis() + ".log").createNewFile());
        Intent intent = new Intent("com.sohu.app.logsystem.cmd.log_received");
        intent.putExtra("com.sohu.app.logsystem.param.log_item", item());
        service.onStartCommand(intent, 0, 1);
        long end = System.currentTimeMillis() + 10000;
        while (dir.listFiles().length < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);

        runSendPass();

        assertEquals(Arrays.asList("vid=42&msg=playCount"), queries);
    }

    @Test
    public void aPreRollsTrackingAndTheFeaturesPlayLogsReachTheServerReplacement() throws Exception {
        ContentServer content = StartDriver.startServer();
        try {
            List<String> played = AdExample.play("mo001");

            String media = "http://127.0.0.1:" + ContentServer.PORT + "/media/";
            assertEquals(Arrays.asList(media + "ad001.mp4", media + "ad002.mp4", media + "mo001.mp4?uid=tvbox-0001"), played);
            List<String> received = content.received();
            // the pre-roll's tracking, kept by the ad SDK while the box was offline, sent by its UploadService
            // when the Wi-Fi came up
            assertTrue(received.toString(), received.contains("/ad/track/ad001/impression?vid=mo001"));
            assertTrue(received.toString(), received.contains("/ad/track/ad002/complete?vid=mo001"));
            // the feature's play logs, through this service
            assertTrue(received.toString(), received.toString().matches(".*/mvv/mvv.gif\\?[^,]*msg=playCount.*"));
            assertTrue(received.toString(), received.toString().matches(".*/mvv/mvv.gif\\?[^,]*msg=vclose.*"));
        } finally {
            content.stop();
        }
    }
}
