package com.quadarix.page;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.helper.AppSettings;
import com.quadarix.kids.KidsHomeView;
import com.quadarix.middleware.Core;
import com.quadarix.model.PageResult;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The kids home (level 30, as the home page's kids entry opens it) shows the server's kids
 * sections, and OK on the recommend card opens the detail page of what its first item links to.
 * Its plane shows the server's kids messages; the cartoon card opens the cartoons page, whose
 * Cartoons tab lists the cartoons and OK on one opens its detail. The music card opens kids music,
 * whose recommendation row opens program browse on a channel item, and OK there opens a detail;
 * its add button collects the song playing, and its collection button lists that song.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class KidsHomePageTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // The kids home as the home row's kids link opens it, at midday on the app's clock, so OK is not taken by the
    // goodnight prompt.
    private static SingleActivity openKidsHomeAtMidday() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        Core.getTimeServer().setTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 12:00:00");
        Thread.sleep(200);
        PageInfo params = new PageInfo();
        params.source = "hotrecommend";
        NavController.pushPage(30, params);
        StartDriver.settle();
        return activity;
    }

    @Test
    public void showsServerSectionsAndOkOpensTheRecommendedProgramme() throws Exception {
        SingleActivity activity = openKidsHomeAtMidday();
        KidsHomePage page = (KidsHomePage) NavController.getCurrentPage();
        List sections = (List) page.kidHomeData;
        assertEquals(4, sections.size());
        assertEquals("kids_home_anim", ((PageResult) sections.get(1)).title);

        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        assertEquals(4, NavController.getCurrentLevel());
        assertEquals("ki001", NavController.getPageInfo().cover);
        // the detail is opened with the programme's content type, as every other opener does
        assertEquals("kids", NavController.getPageInfo().title);
        StartDriver.settle();
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        assertTrue(texts.toString(), texts.contains("Little Panda"));
    }

    @Test
    public void planeShowsTheServersMessage() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.source = "hotrecommend";
        NavController.pushPage(30, params);
        StartDriver.settle();
        // one of the server's kids messages, not the built-in greeting
        TextView text = (TextView) activity.findViewById(R.id.kids_plane_message_text);
        assertTrue(text.getText().toString(), Arrays.asList("Good night songs start at seven.",
                "A new story is waiting for you.").contains(text.getText().toString()));
    }

    @Test
    public void cartoonsTabListsCartoonsAndOkOpensOne() throws Exception {
        SingleActivity activity = openKidsHomeAtMidday();
        // RIGHT RIGHT OK: the cartoon card opens the cartoons page on its first tab, Cartoons
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "OK");
        assertEquals(35, NavController.getCurrentLevel());
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        assertTrue(texts.toString(), texts.contains("Robot Friends"));
        assertFalse(texts.toString(), texts.contains("Little Panda"));

        // RIGHT enters the posters, OK opens the first cartoon's detail
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertEquals("co001", NavController.getPageInfo().cover);
    }

    @Test
    public void musicRecommendationOpensProgramBrowseAndADetail() throws Exception {
        SingleActivity activity = openKidsHomeAtMidday();
        // the music card opens kids music, which starts its playlist
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "OK");
        assertEquals(31, NavController.getCurrentLevel());
        // DOWN enters the recommendation row, one row of five; its last item is a channel item
        StartDriver.press(activity, "DOWN");
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "OK");
        assertEquals(29, NavController.getCurrentLevel());
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        assertTrue(texts.toString(), texts.contains("Little Panda"));

        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
    }

    @Test
    public void collectedSongIsListedInTheSongCollectTab() throws Exception {
        SingleActivity activity = openKidsHomeAtMidday();
        for (String key : "RIGHT RIGHT RIGHT OK".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertEquals(31, NavController.getCurrentLevel());
        // RIGHT DOWN DOWN OK: the add-to-collection button collects the song playing
        for (String key : "RIGHT DOWN DOWN OK".split(" ")) {
            StartDriver.press(activity, key);
        }
        List songs = AppSettings.getInstance().getFavoriteList();
        assertEquals(1, songs.size());
        // the first song played is one of the songs (kids_song), not a kids show
        assertTrue(((ProgramItem) songs.get(0)).sid, ((ProgramItem) songs.get(0)).sid.startsWith("ks"));
        // LEFT LEFT OK: the collection button opens the kids collects on the song tab, which lists it
        for (String key : "LEFT LEFT OK".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertEquals(36, NavController.getCurrentLevel());
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        assertTrue(texts.toString(), texts.contains(((ProgramItem) songs.get(0)).title));
    }

    @Test
    public void customAlarmMinutesLeftWithBackBecomeTheAlarmTime() throws Exception {
        SingleActivity activity = openKidsHomeAtMidday();
        // DOWN OK opens the alarm clock; OK edits its custom tile (40 minutes), DOWN makes 35, BACK keeps them
        StartDriver.walk(activity, "DOWN OK RIGHT RIGHT RIGHT RIGHT OK DOWN BACK");
        assertEquals(35 * 60, AppSettings.getInstance().getKidsAlarmClockTime());
    }

    @Test
    public void keysOnAKidsHomeWithoutItsFourSectionsAreLeftAlone() throws Exception {
        KidsHomeView view = new KidsHomeView(StartDriver.launch());
        view.setData(new ArrayList());
        assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
    }
}
