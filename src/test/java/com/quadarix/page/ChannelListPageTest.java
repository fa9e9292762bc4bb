package com.quadarix.page;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.model.PageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A short-video channel list (level 2, "hot"): its tag bar moves from the channel's programmes to
 * its collect tag and back, and DOWN on the empty collect tag keeps focus on the bar; its posters
 * load their programmes' pictures; OK on a programme plays it, and OK pauses it over the list's
 * programmes, shown on the screen; two quick DOWNs play the next programme, two UPs the previous.
 * In a movie list, a tag lists the server's programmes of that tag; a programme list's posters load
 * their programmes' pictures. The MV list's Filter tag opens the MV filter page (level 3).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ChannelListPageTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tagBarMovesBetweenTheProgrammesAndTheCollectTag() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.title = "hot";
        params.extra = "";
        NavController.pushPage(2, params);
        StartDriver.settle();
        String noCollect = activity.getString(R.string.mv_collect_noresult);
        // every poster shows its title, not only the focused one
        assertTrue(texts(activity).contains("Funny Pets"));

        // DOWN enters the posters and shows the focused programme's title, UP returns to the bar
        StartDriver.press(activity, "DOWN");
        assertTrue(texts(activity).contains("Daily News Clip"));
        StartDriver.press(activity, "UP");

        StartDriver.press(activity, "RIGHT");
        assertTrue(texts(activity).contains(noCollect));
        assertFalse(texts(activity).contains("Daily News Clip"));
        StartDriver.press(activity, "DOWN");
        assertTrue(texts(activity).contains(noCollect));

        StartDriver.press(activity, "LEFT");
        StartDriver.press(activity, "DOWN");
        assertEquals(2, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Daily News Clip"));
        assertFalse(texts(activity).contains(noCollect));
    }

    @Test
    public void aShortVideoListCoveredBeforeItsTagsArriveShowsThemOnBack() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.title = "hot";
        params.extra = "";
        NavController.pushPage(2, params);
        // another page opens over it before its tags arrive
        NavController.pushPage(10, new PageInfo());
        StartDriver.settle();
        StartDriver.press(activity, "BACK");
        assertEquals(2, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Funny Pets"));
    }

    @Test
    public void shortVideoPostersShowTheirProgrammesPictures() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        ImageLoader.getInstance().clearMemoryCache();
        PageInfo params = new PageInfo();
        params.title = "hot";
        params.extra = "";
        NavController.pushPage(2, params);
        StartDriver.settle();
        // each poster has loaded its programme's picture (item_icon1) from the server
        for (String sid : new String[] {"ho001", "ho002", "ho003"}) {
            String picture = "http://127.0.0.1:" + ContentServer.PORT + "/img/" + sid + ".png";
            assertFalse(sid, MemoryCacheUtils.findCachedBitmapsForImageUri(picture, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        }
    }

    @Test
    public void programmeListPostersShowTheirProgrammesPictures() throws Exception {
        StartDriver.launch();
        StartDriver.settle();
        ImageLoader.getInstance().clearMemoryCache();
        PageInfo params = new PageInfo();
        params.title = "comic";
        params.extra = "";
        NavController.pushPage(2, params);
        StartDriver.settle();
        // the list's posters (LargeUniversalPosterView) load each programme's picture (item_icon1)
        for (String sid : new String[] {"co001", "co002", "co003"}) {
            String picture = "http://127.0.0.1:" + ContentServer.PORT + "/img/" + sid + ".png";
            assertFalse(sid, MemoryCacheUtils.findCachedBitmapsForImageUri(picture, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        }
    }

    @Test
    public void aTagListsItsProgrammesFromTheServer() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.title = "movie";
        params.extra = "";
        NavController.pushPage(2, params);
        StartDriver.settle();
        assertTrue(texts(activity).contains("Night Ferry"));

        // DOWN moves to the comedy tag
        StartDriver.press(activity, "DOWN");
        StartDriver.settle();
        assertTrue(texts(activity).contains("Paper Lanterns"));
        assertTrue(texts(activity).contains("Mountain Road"));
        assertFalse(texts(activity).contains("Night Ferry"));
    }

    @Test
    public void theMvListsFilterTagOpensItsFilterPage() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.title = "mv";
        params.extra = "";
        NavController.pushPage(2, params);
        StartDriver.settle();

        // right along the tag bar to its last tag, Filter
        for (String key : "RIGHT RIGHT RIGHT RIGHT OK".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertEquals(3, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("MV"));
        assertTrue(texts(activity).contains("Spring Rain"));
    }

    // The short-video list (the NEWS tile's), with the script set in place and every address playing, DOWN on its
    // first programme; players gets the players the app creates.
    private SingleActivity openShortVideoList(List<MediaPlayer> players) throws Exception {
        StartDriver.installScripts(server);
        ShadowMediaPlayer.setMediaInfoProvider(new StartDriver.AnyStream());
        ShadowMediaPlayer.setCreateListener(new SettingIconTest.PlayerList(players));
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.title = "hot";
        params.extra = "";
        NavController.pushPage(2, params);
        StartDriver.settle();
        StartDriver.press(activity, "DOWN");
        return activity;
    }

    @Test
    public void okOnAShortVideoOpensItsPlay() throws Exception {
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        SingleActivity activity = openShortVideoList(players);

        // the player opens with the programme and the code of its tag's list
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        assertEquals(8, NavController.getCurrentLevel());
        assertEquals("ho001", NavController.getPageInfo().cover);
        assertEquals("hot_all", NavController.getPageInfo().pageUrl);

        // it plays, and OK pauses it over the list's other programmes
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        StartDriver.settle();
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://127.0.0.1:" + ContentServer.PORT + "/media/ho001.mp4"),
                Shadows.shadowOf(player).getDataSource());
        StartDriver.press(activity, "OK");
        assertFalse(player.isPlaying());
        assertTrue(texts(activity).toString(), texts(activity).contains("Funny Pets"));
        // the pause row stands on the screen, its titles above the bottom edge
        View title = find(activity.findViewById(R.id.horizontal_pauseview), "Funny Pets");
        int[] at = new int[2];
        title.getLocationOnScreen(at);
        assertTrue(at[1] + " + " + title.getHeight(), at[1] + title.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void twoQuickDownsPlayTheNextShortVideoAndTwoUpsThePrevious() throws Exception {
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        SingleActivity activity = openShortVideoList(players);
        StartDriver.press(activity, "OK");
        MediaPlayer player = players.get(players.size() - 1);

        pressTwice(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        StartDriver.settle();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://127.0.0.1:" + ContentServer.PORT + "/media/ho002.mp4"),
                Shadows.shadowOf(player).getDataSource());
        pressTwice(activity, KeyEvent.KEYCODE_DPAD_UP);
        StartDriver.settle();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://127.0.0.1:" + ContentServer.PORT + "/media/ho001.mp4"),
                Shadows.shadowOf(player).getDataSource());
    }

    // a key pressed twice within the player's half second
    private static void pressTwice(SingleActivity activity, int code) {
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(SingleActivity activity) {
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        return texts;
    }
}
