package com.quadarix.middleware.agent;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.quadarix.middleware.handler.RemoteServiceHttpTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AgentManagerTest {

    static String get(int port, String pathAndQuery, String extraHeaders) throws Exception {
        return RemoteServiceHttpTest.send(port, "GET " + pathAndQuery + " HTTP/1.1\r\n" + extraHeaders + "\r\n");
    }

    @Test
    public void aLocalFileIsRelayedThroughTheAgentFromTheRequestedRange() throws Exception {
        File file = File.createTempFile("agent", ".mp4");
        FileOutputStream fos = new FileOutputStream(file);
        fos.write("0123456789".getBytes("UTF-8"));
        fos.close();

        AgentManager agent = AgentManager.getInstance();
        assertTrue(agent.start(0));
        String proxy = agent.getProxyUrl();
        int port = Integer.parseInt(proxy.replaceAll("^http://127.0.0.1:(\\d+)/.*$", "$1"));
        String query = proxy.substring(proxy.indexOf("/?")) + "&url=" + URLEncoder.encode(file.getAbsolutePath(), "UTF-8")
                + "&curExt=mp4";

        String reply = get(port, query, "Range: bytes=4-\r\n");

        assertTrue(reply, reply.startsWith("HTTP/1.1 206 "));
        assertTrue(reply, reply.contains("Content-Length: 6\r\n"));
        assertTrue(reply, reply.endsWith("\r\n\r\n456789"));
    }

    @Test
    public void aRemoteStreamIsRelayedThroughTheAgent() throws Exception {
        com.sun.net.httpserver.HttpServer upstream = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        upstream.createContext("/v.flv", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                byte[] body = "abcdef".getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        upstream.start();
        try {
            AgentManager agent = AgentManager.getInstance();
            assertTrue(agent.start(0));
            String source = "http://127.0.0.1:" + upstream.getAddress().getPort() + "/v.flv";
            String local = agent.resolveUrl(agent.getAgentId(source), source, "flv");
            int port = Integer.parseInt(local.replaceAll("^http://127.0.0.1:(\\d+)/.*$", "$1"));

            String reply = get(port, local.substring(local.indexOf("/?")), "");

            assertTrue(reply, reply.startsWith("HTTP/1.1 200 "));
            assertTrue(reply, reply.endsWith("\r\n\r\nabcdef"));
        } finally {
            upstream.stop(0);
        }
    }
}
