package com.quadarix.middleware.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.quadarix.j.LocalHttpServer;
import com.quadarix.middleware.playback.RemoteCommand;
import com.quadarix.middleware.playback.StatusCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteServiceHttpTest {

    static class Recorder implements StatusCallback {
        final List<RemoteCommand> commands = new ArrayList<RemoteCommand>();

        @Override
        public void dispatch(RemoteCommand cmd) {
            commands.add(cmd);
        }
    }

    @Before
    public void startServer() {
        RemoteService.setContext(RuntimeEnvironment.getApplication());
        RemoteService.registerHandlers();
        LocalHttpServer.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(LocalHttpServer.getInstance().isStarted());
    }

    static String send(String request) throws Exception {
        return send(LocalHttpServer.port, request);
    }

    /** Writes request to the local port and reads the whole reply. */
    public static String send(int port, String request) throws Exception {
        Socket socket = new Socket("127.0.0.1", port);
        try {
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                all.write(buf, 0, n);
            }
            return all.toString("UTF-8");
        } finally {
            socket.close();
        }
    }

    @Test
    public void pingSentOverASocketIsAnswered() throws Exception {
        String reply = send("GET /?Action=ping HTTP/1.1\r\nHost: tv\r\n\r\n");

        assertTrue(reply, reply.startsWith("HTTP/1.1 200 "));
        assertTrue(reply, reply.contains("Content-Length: 13\r\n"));
        assertTrue(reply, reply.endsWith("\r\n\r\n{\"result\":ok}"));
    }

    @Test
    public void anEventWithoutParamsIsAnsweredWithStatusMinus2() throws Exception {
        String reply = send("GET /?Action=event&eventType=105 HTTP/1.1\r\n\r\n");

        assertTrue(reply, reply.contains("\r\n\r\n{\"status\":-2,"));
    }

    @Test
    public void anEventsCallbackIsWrappedAroundTheAnswerOnlyWhenItIsAName() throws Exception {
        String named = send("GET /?Action=event&eventType=105&callback=app.cb1 HTTP/1.1\r\n\r\n");
        String notNamed = send("GET /?Action=event&eventType=105&callback=a%20b HTTP/1.1\r\n\r\n");

        assertTrue(named, named.contains("\r\n\r\napp.cb1({\"status\":-2,"));
        assertTrue(notNamed, notNamed.contains("\r\n\r\n{\"status\":-2,"));
    }

    @Test
    public void aProxiedStreamStartsAtTheRequestedRange() throws Exception {
        com.sun.net.httpserver.HttpServer upstream = upstream("0123456789");
        try {
            String url = "http://127.0.0.1:" + upstream.getAddress().getPort() + "/v.ts";
            String reply = send("GET /?Action=proxy&url=" + URLEncoder.encode(url, "UTF-8") + " HTTP/1.1\r\nRange: bytes=4-\r\n\r\n");

            assertTrue(reply, reply.endsWith("\r\n\r\n456789"));
        } finally {
            upstream.stop(0);
        }
    }

    @Test
    public void aProxiedPlaylistsSegmentAfterABlankLineGoesThroughTheProxy() throws Exception {
        com.sun.net.httpserver.HttpServer upstream = upstream("#EXTM3U\n#EXTINF:10,\n\nseg0.ts\n#EXT-X-ENDLIST\n");
        try {
            String base = "http://127.0.0.1:" + upstream.getAddress().getPort() + "/";
            String reply = send("GET /?Action=proxy&url=" + URLEncoder.encode(base + "v.m3u8", "UTF-8") + " HTTP/1.1\r\n\r\n");

            assertTrue(reply, reply.contains("\n\n" + LocalHttpServer.getInstance().getBaseUrl() + "?Action=proxy&url="
                    + URLEncoder.encode(base + "seg0.ts", "UTF-8") + "\n"));
        } finally {
            upstream.stop(0);
        }
    }

    /** A server answering every path with body, from the first byte a "Range: bytes=N-" asks for. */
    private static com.sun.net.httpserver.HttpServer upstream(final String body) throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                byte[] bytes = body.substring(range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""))).getBytes("UTF-8");
                ex.sendResponseHeaders(range == null ? 200 : 206, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            }
        });
        server.start();
        return server;
    }

    @Test
    public void missingActionGives400AndUnknownActionGives403() throws Exception {
        assertTrue(send("GET /?x=1 HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 400 "));
        assertTrue(send("GET /?Action=nothing HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 403 "));
    }

    @Test
    public void playControlAndPostedPushPlayReachTheRemoteCallback() throws Exception {
        Recorder recorder = new Recorder();
        RemoteService.setCallback(recorder);

        send("GET /?Action=playControl&operate=3&param=90 HTTP/1.1\r\n\r\n");
        String body = "Action=pushplay&name=Film&url=http%3A%2F%2Fcdn%2Fa.m3u8&type=live";
        String reply = send("POST / HTTP/1.1\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: "
                + body.length() + "\r\n\r\n" + body);

        assertTrue(reply, reply.endsWith("{\"status\":200}"));
        assertEquals(2, recorder.commands.size());
        assertEquals(3, recorder.commands.get(0).getCode());
        assertEquals("90", recorder.commands.get(0).getExtra4());
        RemoteCommand push = recorder.commands.get(1);
        assertEquals(0, push.getCode());
        assertEquals("Film", push.getExtra1());
        assertEquals("http://cdn/a.m3u8", push.getExtra2());
        assertEquals("live", push.getExtra3());
    }

    @Test
    public void aPictureIsSentInChunksAndAMissingOneIs404() throws Exception {
        java.io.File pic = java.io.File.createTempFile("pic", ".png");
        java.io.FileOutputStream fos = new java.io.FileOutputStream(pic);
        fos.write("PNGDATA".getBytes("UTF-8"));
        fos.close();

        String reply = send("GET /?Action=getPic&picPath=" + pic.getAbsolutePath() + " HTTP/1.1\r\n\r\n");
        String missing = send("GET /?Action=getPic&picPath=" + pic.getAbsolutePath() + ".none HTTP/1.1\r\n\r\n");

        assertTrue(reply, reply.startsWith("HTTP/1.1 200 "));
        assertTrue(reply, reply.contains("Content-Type: image/png\r\n"));
        assertTrue(reply, reply.endsWith("\r\n\r\n7\r\nPNGDATA\r\n0\r\n\r\n"));
        assertTrue(missing, missing.startsWith("HTTP/1.1 404 "));
    }
}
