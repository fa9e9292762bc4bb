package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.model.PlayParams2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LivePlayTest {

    private ContentServer server;
    private SingleActivity activity;
    static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private final List<SurfaceView> surfaces = new ArrayList<SurfaceView>();

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = startServer();
        // The stream parser's scripts, as an earlier run would have downloaded them: no site needs a
        // script, so every address plays as it is.
        File luas = new File(RuntimeEnvironment.getApplication().getFilesDir(), "luas/1.0");
        write(luas, "conf.json", "{\"SysModule\":{\"Android\":[\"sys.lua\"]},\"BaseModule\":[],\"SocketModule\":[],"
                + "\"BigSite\":[],\"MiddleSite\":[],\"SmallSite\":[],\"LiveSite\":[],\"Entrance\":\"main.lua\"}");
        write(luas, "sys.lua", "function g_setVersion(v) return v end\nfunction g_setDevice(d) return d end\n");
        write(luas, "main.lua", "function main(url) return nil end\nfunction getFinalResult() return nil end\n");
        players.clear();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        activity = StartDriver.launch();
        StartDriver.settle();
    }

    @After
    public void tearDown() {
        server.stop();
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
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    static String stream(String code) {
        return "http://127.0.0.1:" + ContentServer.PORT + "/media/live/" + code + ".m3u8";
    }

    // The device's part: the video surfaces the player put on screen get created.
    void settle() throws Exception {
        StartDriver.settle();
        findSurfaces(activity.getWindow().getDecorView());
        StartDriver.settle();
    }

    private void findSurfaces(View view) {
        if (view instanceof SurfaceView && !surfaces.contains(view)) {
            surfaces.add((SurfaceView) view);
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    void press(int code) throws Exception {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        settle();
    }

    // The address the last player the app made is playing.
    static String playing() {
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        return Shadows.shadowOf(player).getDataSource().toString();
    }

    @Test
    public void liveChannelsComeFromTheServerAndUpDownChangeTheChannel() throws Exception {
        String[] codes = {"citynews", "worldreport", "sportsone", "cartoontime"};
        for (int i = 0; i < codes.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream(codes[i])), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        }
        // What the home page's live category sends (HomeCategoryView -> HomeMessageHandler).
        PlayParams2 params = new PlayParams2();
        params.title = "live";
        params.language = "live";
        NavController.pushPage(16, params);
        settle();
        System.out.println("URL " + ((PlayActivity) NavController.getCurrentPage()).player.currentUrl + " " + playing());
        int[] keys = {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP};
        for (int k : keys) {
            press(k);
            System.out.println("KEY " + KeyEvent.keyCodeToString(k) + " url " + playing());
        }
    }
}
