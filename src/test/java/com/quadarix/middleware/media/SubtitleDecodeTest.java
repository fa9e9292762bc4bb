package com.quadarix.middleware.media;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubtitleDecodeTest {

    @Test
    public void anHttpSrtIsParsedInAFreshManager() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] srt = "1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, srt.length);
                exchange.getResponseBody().write(srt);
                exchange.close();
            }
        });
        server.start();
        SubtitleManager manager = new SubtitleManager(null, null);
        manager.pause();
        manager.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.srt";
        new SubtitleDecodeThread(manager).run();
        server.stop(0);
        assertEquals(1, manager.cues.size());
    }
}
