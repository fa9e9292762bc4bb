package com.quadarix.middleware.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.quadarix.j.LocalHttpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalResourceHandlerTest {

    @Before
    public void startServer() {
        RemoteService.setContext(RuntimeEnvironment.getApplication());
        RemoteService.registerHandlers();
        LocalHttpServer.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(LocalHttpServer.getInstance().isStarted());
    }

    @Test
    public void rootServesThePhoneRemotePageFromTheAssets() throws Exception {
        String reply = RemoteServiceHttpTest.send("GET / HTTP/1.1\r\nHost: tv\r\n\r\n");

        assertTrue(reply, reply.startsWith("HTTP/1.1 200 "));
        assertTrue(reply, reply.contains("name=\"Action\" value=\"pushplay\""));
        assertTrue(reply, reply.trim().endsWith("</html>"));
    }

    @Test
    public void aMissingAssetIsNotFound() throws Exception {
        String reply = RemoteServiceHttpTest.send("GET /nothing.html HTTP/1.1\r\n\r\n");

        assertTrue(reply, reply.startsWith("HTTP/1.1 404 "));
        assertEquals(-1, reply.indexOf("<html>"));
    }
}
