package com.d.a.a.a.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.data.OffsetTracking;
import com.d.a.a.a.data.Tracking;
import com.d.a.a.a.data.VastAd;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VastParserTest {

    private static final String VAST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<VAST version=\"2.0\">\n"
            + "<Ad id=\"1\"><InLine><AdSystem> test </AdSystem><AdTitle>first</AdTitle>\n"
            + "<Impression> http://imp/1 </Impression><Impression>http://imp/2</Impression>\n"
            + "<Creatives><Creative><Linear><Duration>00:00:15</Duration>\n"
            + "<TrackingEvents>\n"
            + "<Tracking event=\"start\">http://t/start</Tracking>\n"
            + "<Tracking event=\"midpoint\">http://t/mid</Tracking>\n"
            + "<Tracking event=\"progress\" offset=\"00:00:05\" id=\"admaster\">http://am/5</Tracking>\n"
            + "<Tracking event=\"progress\" offset=\"bad\" id=\"miaozhen\">http://mz/x</Tracking>\n"
            + "<Tracking>http://t/none</Tracking>\n"
            + "</TrackingEvents>\n"
            + "<VideoClicks><ClickThrough>http://click/through</ClickThrough>\n"
            + "<ClickTracking id=\"miaozhen\">http://mz/click</ClickTracking>\n"
            + "<ClickTracking>http://c/1</ClickTracking><ClickTracking>http://c/2</ClickTracking>\n"
            + "</VideoClicks>\n"
            + "<MediaFiles><MediaFile> http://media/1.mp4 </MediaFile></MediaFiles>\n"
            + "</Linear></Creative></Creatives></InLine></Ad>\n"
            + "<Ad id=\"2\"><InLine><Creatives><Creative><Linear><Duration>xx</Duration>\n"
            + "<MediaFiles><MediaFile>http://media/2.mp4</MediaFile></MediaFiles>\n"
            + "</Linear></Creative></Creatives></InLine></Ad>\n"
            + "</VAST>";

    private static final String PAUSE = "<VAST version=\"2.0\"><Ad id=\"p\"><InLine>"
            + "<Impression>http://imp/p</Impression><Creatives><Creative><NonLinearAds>"
            + "<TrackingEvents><Tracking id=\"sohutv\">http://s/show</Tracking></TrackingEvents>"
            + "<NonLinear><StaticResource> http://img/p.jpg </StaticResource>"
            + "<NonLinearClickThrough>http://click/p</NonLinearClickThrough>"
            + "<NonLinearClickTracking id=\"admaster\">http://am/click</NonLinearClickTracking>"
            + "</NonLinear></NonLinearAds></Creative></Creatives></InLine></Ad></VAST>";

    private HttpServer server;
    private String lastQuery;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                lastQuery = exchange.getRequestURI().getQuery();
                String body = "/oad".equals(path) ? VAST : "/pad".equals(path) ? PAUSE
                        : "/long".equals(path) ? VAST.replace("00:00:15", "00:01:30").replace("00:00:05", "00:01:05") : null;
                byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void vastDocumentIsReadIntoItsAds() {
        ArrayList ads = VastParser.getInstance().loadVastAds(url("/oad"), "vid=7&site=1");

        assertEquals("vid=7&site=1", lastQuery);
        assertEquals(2, ads.size());
        VastAd ad = (VastAd) ads.get(0);
        assertEquals(15, ad.getDuration());
        assertEquals("http://media/1.mp4", ad.getMediaFile());
        assertEquals("http://click/through", ad.getClickThrough());
        assertEquals("http://t/start", ad.getStart());
        assertEquals("http://t/mid", ad.getMidpoint());
        assertEquals("", ad.getComplete());
        assertEquals(2, ad.getImpression().size());
        assertEquals("http://imp/1", ad.getImpression().get(0));
        // the progress entry with a bad offset is dropped
        assertEquals(1, ad.getSdkTracking().size());
        OffsetTracking progress = (OffsetTracking) ad.getSdkTracking().get(0);
        assertEquals(5, progress.getOffset());
        assertEquals("admaster", progress.getId());
        assertEquals("http://am/5", progress.getTrackingUrl());
        // click trackings with an id are listed, without one the last wins
        assertEquals(1, ad.getSdkClickTracking().size());
        assertEquals("http://mz/click", ((Tracking) ad.getSdkClickTracking().get(0)).getTrackingUrl());
        assertEquals("http://c/2", ad.getClickTracking());

        VastAd second = (VastAd) ads.get(1);
        assertEquals(0, second.getDuration());
        assertEquals("http://media/2.mp4", second.getMediaFile());
    }

    @Test
    public void durationAndProgressOffsetCountTheirMinutes() {
        VastAd ad = (VastAd) VastParser.getInstance().loadVastAds(url("/long"), null).get(0);

        assertEquals(90, ad.getDuration());
        assertEquals(65, ((OffsetTracking) ad.getSdkTracking().get(0)).getOffset());
    }

    @Test
    public void pauseAdIsReadIntoItsResourceAndTrackings() {
        AdCommon ad = VastParser.getInstance().loadNonLinearAd(url("/pad"), null);

        assertEquals(null, lastQuery);
        assertEquals("http://img/p.jpg", ad.getResourceUrl());
        assertEquals("http://imp/p", ad.getImpressions().get(0));
        OffsetTracking show = (OffsetTracking) ad.getTrackings().get(0);
        assertEquals("sohutv", show.getId());
        assertEquals("http://s/show", show.getTrackingUrl());
        OffsetTracking click = (OffsetTracking) ad.getClickTrackings().get(0);
        assertEquals("admaster", click.getId());
        assertEquals("http://am/click", click.getTrackingUrl());
    }

    @Test
    public void failedRequestGivesNoAds() {
        assertTrue(VastParser.getInstance().loadVastAds(url("/missing"), null).isEmpty());
        assertEquals(null, VastParser.getInstance().loadNonLinearAd(url("/missing"), null));
    }
}
