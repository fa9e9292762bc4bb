package com.quadarix.middleware.service;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.quadarix.j.LocalHttpServer;
import com.quadarix.middleware.parser.VideoParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoreTVServiceTest {

    @Test
    public void creatingTheServiceStartsTheRemoteControlServerAndItsHandlers() throws Exception {
        MoreTVService service = Robolectric.buildService(MoreTVService.class).create().get();

        String reply = "";
        for (int i = 0; i < 100 && !reply.startsWith("HTTP/1.1 200 "); i++) {
            Thread.sleep(50);
            if (LocalHttpServer.getInstance().isStarted()) {
                Socket socket = new Socket("127.0.0.1", LocalHttpServer.port);
                OutputStream out = socket.getOutputStream();
                out.write("GET /?Action=GetPairCode HTTP/1.1\r\n\r\n".getBytes("UTF-8"));
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    all.write(buf, 0, n);
                }
                reply = all.toString("UTF-8");
                socket.close();
            }
        }
        assertTrue(reply, reply.startsWith("HTTP/1.1 200 "));
        assertTrue(reply, reply.contains("{\"code\":\""));
        assertTrue(VideoParser.getInstance().context == service);
    }
}
