package com.d.a.a.a.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.d.a.a.a.data.AdCommon;
import com.d.a.a.a.data.AdItem;
import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;
import com.d.a.a.a.database.TrackingDao;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadServiceTest {

    private HttpServer server;
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                paths.add(exchange.getRequestURI().toString());
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void failedExposureIsSentAgainWhenTheServiceStartsOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/start?ad=9";
        TrackingDao dao = new TrackingDao(app);
        dao.insert(new AdItem(0, url, "1700000000000", AdSourceType.VAST_START, ExposeType.EXPOSE_SHOW, 0));
        AdItem stored = (AdItem) dao.loadNotUploaded().get(0);
        assertEquals(url, stored.getUrl());
        dao.markFailed(stored.getPosition());

        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        service.onStart(new Intent(), 1);

        // the item is marked uploaded (isUpload, read back as total) once the server took it
        long end = System.currentTimeMillis() + 10000;
        while (((AdItem) dao.loadFailed().get(0)).getTotal() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList("/start?ad=9"), paths);
        assertEquals(1, ((AdItem) dao.loadFailed().get(0)).getTotal());
        service.onDestroy();
    }

    @Test
    public void aBoxWithoutWifiIsNotConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        UploadService service = Robolectric.buildService(UploadService.class).create().get();

        assertFalse(service.isConnected());
        service.onDestroy();
    }

    @Test
    public void aRemoveTaskReachesTheServiceOnlyWithItsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        AdCommon ad = new AdCommon();
        ad.setStaticResource("/none/pause.jpg");
        service.pauseStore.save("v1", ad);
        Intent remove = new Intent("com.offline.download.removetask").putExtra("vid", "v1");

        app.sendBroadcast(remove);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(service.pauseStore.loadAd("v1"));

        app.sendBroadcast(remove, app.getPackageName() + ".permission.OFFLINE_DOWNLOAD");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.pauseStore.loadAd("v1"));
        service.onDestroy();
    }
}
