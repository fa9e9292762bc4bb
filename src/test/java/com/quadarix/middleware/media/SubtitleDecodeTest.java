package com.quadarix.middleware.media;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubtitleDecodeTest {

    @Test
    public void aMalformedCueIsSkippedAndTheLaterCuesAreStillRead() throws Exception {
        String srt = "1\n00:00:01,000 --> 00:00:02,000\nOne\n\nx\n00:00:03,000 --> 00:00:04,000\nTwo\n\n"
                + "3\n00:00:05,000 --> 00:00:06,000\nThree\n";
        ArrayList cues = new SrtSubtitleParser().parse(new ByteArrayInputStream(srt.getBytes("UTF-8")));
        assertEquals(2, cues.size());
        assertEquals("Three", ((SubtitleCue) cues.get(1)).getText());
    }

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
