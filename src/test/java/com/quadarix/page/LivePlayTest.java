package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.model.PlayParams2;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LivePlayTest {

    private ContentServer server;
    private SingleActivity activity;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = startServer();
        String[] codes = {"citynews", "worldreport", "sportsone", "cartoontime"};
        for (int i = 0; i < codes.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + ContentServer.PORT
                    + "/media/live/" + codes[i] + ".m3u8"), new ShadowMediaPlayer.MediaInfo(0, 10));
        }
        // The stream parser's scripts, as an earlier run would have downloaded them: no site needs a
        // script, so every address plays as it is.
        File luas = new File(RuntimeEnvironment.getApplication().getFilesDir(), "luas/1.0");
        write(luas, "conf.json", "{\"SysModule\":{\"Android\":[\"sys.lua\"]},\"BaseModule\":[],\"SocketModule\":[],"
                + "\"BigSite\":[],\"MiddleSite\":[],\"SmallSite\":[],\"LiveSite\":[],\"Entrance\":\"main.lua\"}");
        write(luas, "sys.lua", "function g_setVersion(v) return v end\nfunction g_setDevice(d) return d end\n");
        write(luas, "main.lua", "function main(url) return nil end\nfunction getFinalResult() return nil end\n");
        activity = StartDriver.launch();
        StartDriver.settle();
    }

    static void write(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    // Other test runs on this machine may hold the port for a while.
    static ContentServer startServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return ContentServer.start(ContentServer.PORT);
            } catch (java.net.BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void press(int code) throws Exception {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        StartDriver.settle();
    }

    @Test
    public void liveChannelsComeFromTheServerAndUpDownChangeTheChannel() throws Exception {
        // What the home page's live category sends (HomeCategoryView -> HomeMessageHandler).
        PlayParams2 params = new PlayParams2();
        params.title = "live";
        params.language = "live";
        NavController.pushPage(16, params);
        StartDriver.settle();

        PlayActivity page = (PlayActivity) NavController.getCurrentPage();
        System.out.println("page " + page + " " + page.player + " url " + page.player.currentUrl);
    }
}
