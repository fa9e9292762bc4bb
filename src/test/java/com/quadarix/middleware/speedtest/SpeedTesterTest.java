package com.quadarix.middleware.speedtest;

import static org.junit.Assert.assertTrue;

import com.quadarix.middleware.network.http.ParseResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedTesterTest {

    @Test
    public void twoStreamsAreTimedOnTheTestsOneClock() throws Exception {
        // each stream sends 512 bytes at once and 512 more 1.5 s later
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, 1024);
                OutputStream out = exchange.getResponseBody();
                out.write(new byte[512]);
                out.flush();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
                out.write(new byte[512]);
                exchange.close();
            }
        });
        server.start();
        SpeedTester tester = new SpeedTester();
        tester.parseResult = new ParseResult();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/s.ts";
        tester.testUrl(url);
        tester.testUrl(url);
        tester.stop();
        server.stop(0);
        assertTrue("elapsed " + tester.elapsedSeconds, tester.elapsedSeconds >= 3);
    }
}
