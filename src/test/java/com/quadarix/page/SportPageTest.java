package com.quadarix.page;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.sport.SportLivingItem;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SportEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sport home (level 23, as the home page's sport entry opens it) shows the server's sections;
 * OK on a section opens its sport page (level 22), whose first tab loads the race calendar and the
 * next tab the team ranking. The tennis page's first sub-tabs (ATP) list their tour; a topic page
 * shows its posters, and OK opens one's detail and plays it; its Football tab shows the teams of each
 * match, their icons and the score of a finished one, and OK plays a finished one's full match; its
 * Live tab reserves a coming match (also on a row that showed a finished match without videos),
 * which its Reserved tab then lists, and its player's menu collects the match it plays, which my
 * sports (level 25, the second item of the page's left menu) shows with its picture and OK there
 * plays. The world cup page shows its tabs and the day's match with its
 * score, plays the last match day's last match in its small player, and its Groups tab shows a
 * group's table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SportPageTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Launches the app with the server's script set, which the small player's stream parser reads (without it, its
     * play stays pending into the next test), and streams that play; players keeps the players the app creates.
     */
    private SingleActivity launchPlaying(List<MediaPlayer> players) throws Exception {
        StartDriver.installScripts(server);
        ShadowMediaPlayer.setMediaInfoProvider(new StartDriver.AnyStream());
        ShadowMediaPlayer.setCreateListener(new SettingIconTest.PlayerList(players));
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        return activity;
    }

    @Test
    public void sectionOpensItsTabsWithMatchListAndRankList() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.source = "hotrecommend";
        NavController.pushPage(23, params);
        StartDriver.settle();
        System.out.println("HOME " + texts(activity));
        assertTrue(texts(activity).contains("Daily News Clip"));

        StartDriver.press(activity, "OK");
        StartDriver.settle();
        assertEquals(22, NavController.getCurrentLevel());
        assertEquals("sport_f1", NavController.getPageInfo().pageUrl);
        System.out.println("TAB0 " + texts(activity));
        assertTrue(texts(activity).contains("Monaco"));

        StartDriver.press(activity, "RIGHT");
        StartDriver.settle();
        System.out.println("TAB1 " + texts(activity));
        assertTrue(texts(activity).contains("Silver Star"));
    }

    @Test
    public void tennisFirstTabsListTheirTour() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        // as the sport home's tennis section opens its page (SportHomeGridView)
        PageInfo params = new PageInfo();
        params.pageUrl = "sport_tennis";
        NavController.pushPage(22, params);
        StartDriver.settle();
        // the schedule's first tab, ATP, lists the ATP events
        assertTrue(texts(activity).toString(), texts(activity).contains("Harbor Open"));

        // the ranking's first tab, ATP, ranks the ATP players
        StartDriver.press(activity, "RIGHT");
        StartDriver.settle();
        assertTrue(texts(activity).toString(), texts(activity).contains("F. Player"));
    }

    @Test
    public void topicShowsItsPostersAndOkPlaysOne() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.pageUrl = "sport_topics";
        NavController.pushPage(22, params);
        StartDriver.settle();
        assertTrue(texts(activity).toString(), texts(activity).contains("Funny Pets"));

        // DOWN enters the posters, OK opens the first one's detail, OK there plays it
        StartDriver.press(activity, "DOWN");
        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertEquals("ho001", NavController.getPageInfo().cover);
        StartDriver.press(activity, "OK");
        assertEquals(8, NavController.getCurrentLevel());
    }

    @Test
    public void footballTabShowsTheTeamsAndTheScore() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        // past the start image to home, which fetches the resource packages (the team icons)
        StartDriver.press(activity, "OK");
        StartDriver.press(activity, "WAIT");
        PageInfo params = new PageInfo();
        params.pageUrl = "sport_topics";
        NavController.pushPage(22, params);
        StartDriver.settle();
        StartDriver.press(activity, "RIGHT");
        StartDriver.settle();
        // yesterday's match is over: its score shows between the teams
        assertTrue(texts(activity).toString(), texts(activity).containsAll(Arrays.asList("Harbor FC", "2-1", "River United")));
        // and each team shows its icon from the sports package
        ImageView icon = (ImageView) activity.findViewById(R.id.view_sport_football_item_team1_icon);
        assertTrue(Color.alpha(((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(50, 50)) > 0);

        // OK on yesterday's match, the last row, plays its full match
        for (String key : new String[] {"DOWN", "DOWN", "DOWN", "OK"}) {
            StartDriver.press(activity, key);
        }
        assertEquals(21, NavController.getCurrentLevel());
        assertEquals("sp001", NavController.getPageInfo().cover);
        assertEquals("sport_court", NavController.getPageInfo().pageUrl);
    }

    @Test
    public void liveTabReservesAComingMatchThatTheReservedTabLists() throws Exception {
        SingleActivity activity = launchPlaying(new ArrayList<MediaPlayer>());
        // past the start image to home, which starts the middleware a live match's small player asks
        StartDriver.press(activity, "OK");
        StartDriver.press(activity, "WAIT");
        PageInfo params = new PageInfo();
        params.pageUrl = "sport_topics";
        NavController.pushPage(22, params);
        StartDriver.settle();
        // the Live tab's pop window lists the coming days' matches; the last one, tomorrow's, is reserved
        for (String key : new String[] {"RIGHT", "RIGHT", "RIGHT", "DOWN", "RIGHT", "DOWN", "DOWN", "DOWN", "DOWN", "OK", "BACK"}) {
            StartDriver.press(activity, key);
        }
        NavController.pushPage(22, params);
        StartDriver.settle();
        for (int i = 0; i < 4; i++) {
            StartDriver.press(activity, "RIGHT");
        }
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("league round2", "\u5df2\u7ea6")));
    }

    @Test
    public void aReusedLiveRowTakesAComingMatchsReserveButton() throws Exception {
        StartDriver.launch();
        SportLivingItem row = new SportLivingItem(NavController.getContext());
        SportEvent match = new SportEvent();
        match.title = "River United";
        match.subtitle = "Mountain City";
        match.startTime = "";
        match.status = 2;
        row.setData(match);
        // the Live list reuses the row for a coming match
        match.status = 0;
        match.hasChannel = true;
        row.setData(match);
        row.setState(SportLivingItem.buildState(true, 1));
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_sport_living_item_button1_text).getVisibility());
        assertEquals(1, row.getExtraInfo());
    }

    @Test
    public void liveTabCollectsItsMatchThatMySportsShowsAndPlays() throws Exception {
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        SingleActivity activity = launchPlaying(players);
        StartDriver.press(activity, "OK");
        StartDriver.press(activity, "WAIT");
        PageInfo params = new PageInfo();
        params.pageUrl = "sport_topics";
        // yesterday's match, over at any time of day (the small player would play today's live from 20:00 to 22:00)
        params.pendingItem = "sp001";
        NavController.pushPage(22, params);
        StartDriver.settle();
        // the Live tab's small player plays it, its row taking the focus; LEFT moves to the player, OK enlarges it, its
        // menu's first row adds it to favourites
        for (String key : "RIGHT RIGHT RIGHT LEFT OK WAIT MENU OK BACK".split(" ")) {
            StartDriver.press(activity, key);
        }
        String address = ReflectionHelpers.getField(Shadows.shadowOf(players.get(0)).getDataSource(), "dataSource");
        String sid = address.substring(address.lastIndexOf('/') + 1, address.lastIndexOf('.'));
        // BACK's exit prompt takes OK, the player leaves full screen; then the page's left menu takes MENU DOWN OK itself,
        // not the posters underneath, and opens my sports (level 25), where the match's poster loads its picture
        ImageLoader.getInstance().clearMemoryCache();
        for (String key : "OK MENU DOWN OK".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertEquals(25, NavController.getCurrentLevel());
        String picture = "http://127.0.0.1:" + ContentServer.PORT + "/img/" + sid + ".png";
        assertFalse(MemoryCacheUtils.findCachedBitmapsForImageUri(picture, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        // OK plays it
        StartDriver.press(activity, "OK");
        assertEquals(8, NavController.getCurrentLevel());
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(address, ReflectionHelpers.getField(Shadows.shadowOf(player).getDataSource(), "dataSource"));
    }

    @Test
    public void worldCupShowsItsTabsAndTheDaysMatch() throws Exception {
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        SingleActivity activity = launchPlaying(players);
        // as the home page's world cup link opens it
        PageInfo params = new PageInfo();
        params.contentType = "sports";
        NavController.pushPage(24, params);
        StartDriver.settle();
        assertEquals(24, NavController.getCurrentLevel());
        // the match panel stands in the main layout, beside the anchor
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Matches", "Schedule", "Groups", "06:00", "Chile",
                "2 - 2", "Australia")));
        // the small player plays the last match day's last match, which is over: its full match
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals("http://127.0.0.1:" + ContentServer.PORT + "/media/wc003_full.mp4",
                ReflectionHelpers.getField(Shadows.shadowOf(player).getDataSource(), "dataSource"));

        // the Groups tab shows group A's table: Brazil first, one match won 3-1, 3 points
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "RIGHT");
        texts.clear();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.scoreGroupView), texts);
        assertTrue(texts.toString(), Collections.indexOfSubList(texts,
                Arrays.asList("1", "Brazil", "1", "1", "0", "0", "3", "1", "2", "3")) >= 0);
    }

    @Test
    public void pagesCoveredBeforeTheirTabsArriveShowThemOnBack() throws Exception {
        SingleActivity activity = launchPlaying(new ArrayList<MediaPlayer>());
        PageInfo f1 = new PageInfo();
        f1.pageUrl = "sport_f1";
        PageInfo worldCup = new PageInfo();
        worldCup.contentType = "sports";
        PageInfo detail = new PageInfo();
        detail.cover = "mo001";
        detail.title = "movie";
        // each page opens over the last before its tabs arrive, as a phone's push opens a programme
        NavController.pushPage(22, f1);
        NavController.pushPage(24, worldCup);
        NavController.pushPage(4, detail);
        StartDriver.settle();

        StartDriver.press(activity, "BACK");
        assertEquals(24, NavController.getCurrentLevel());
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Matches", "Schedule", "Groups")));
        StartDriver.press(activity, "BACK");
        assertEquals(22, NavController.getCurrentLevel());
        assertTrue(texts(activity).toString(), texts(activity).contains("Monaco"));
    }

    private static List<String> texts(SingleActivity activity) {
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        return texts;
    }
}
