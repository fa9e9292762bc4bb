package com.quadarix.page;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.model.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The search pages: the keypad's search (level 5) lists the server's hits, the first with its
 * picture, and each category tab its own, or its empty page, and a phone's spoken search opens the
 * result wall (level 27).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SearchPageTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Opens the keypad search and presses the keys, from the keypad's first key.
    private static SingleActivity search(String keys) throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        ImageLoader.getInstance().clearMemoryCache();
        NavController.pushPage(5, new PageInfo());
        StartDriver.settle();
        for (String key : keys.split(" ")) {
            StartDriver.press(activity, key);
        }
        StartDriver.settle();
        return activity;
    }

    @Test
    public void aLetterListsTheProgrammesWithIt() throws Exception {
        // F is the last key of the keypad's last letter row
        SingleActivity activity = search("RIGHT RIGHT RIGHT RIGHT RIGHT DOWN DOWN DOWN DOWN DOWN OK");

        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("Night Ferry"));
        assertTrue(texts.toString(), texts.contains("Family Courtyard"));
        // the first hit's cast, on its big row
        assertTrue(texts.toString(), texts.contains("출연: Actor 6/Actor 2"));
        // and its picture (imgurl)
        String picture = "http://127.0.0.1:" + ContentServer.PORT + "/img/mo005.png";
        assertFalse(MemoryCacheUtils.findCachedBitmapsForImageUri(picture, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void aCategoryTabListsItsHitsAndOkOpensOne() throws Exception {
        // F, then right to the hits and on to the tabs, down to the films' tab, left to its hits, the second
        SingleActivity activity = search("RIGHT RIGHT RIGHT RIGHT RIGHT DOWN DOWN DOWN DOWN DOWN OK RIGHT RIGHT DOWN LEFT DOWN");

        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("영화(2)"));
        assertTrue(texts.toString(), texts.contains("Night Ferry"));
        assertFalse(texts.toString(), texts.contains("Robot Friends"));
        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Family Courtyard"));
    }

    @Test
    public void downPastAPagesLastHitShowsTheNextPage() throws Exception {
        // A, right out of the keypad to the hits and on to the tabs, down to the films' tab (9 hits), left to its
        // hits and down past the eighth
        SingleActivity activity = search("DOWN DOWN DOWN DOWN DOWN OK RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT DOWN LEFT"
                + " DOWN DOWN DOWN DOWN DOWN DOWN DOWN DOWN");

        assertTrue(texts(activity).toString(), texts(activity).contains("Rain City"));
    }

    @Test
    public void aKeyWithNoMatchShowsTheEmptyPage() throws Exception {
        SingleActivity activity = search("DOWN DOWN DOWN DOWN RIGHT RIGHT RIGHT OK");

        assertTrue(texts(activity).contains("\"9\" 에 대한 검색결과가 없습니다."));
    }

    @Test
    public void aPhonesSpokenSearchListsItsResults() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        // past the start image: the app's services start the phone's server
        StartDriver.press(activity, "OK");
        StartDriver.phone("Action=event&eventType=105&params=%7B%22speak_search%22%3A%22F%22%7D");
        StartDriver.settle();
        StartDriver.settle();

        assertEquals(27, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Family Courtyard"));
        // a type-104 action carries no search: the spoken search's message must not come with it
        StartDriver.phone("Action=event&eventType=104&params=%7B%22action%22%3A%22Q%22%7D");
        StartDriver.settle();
        StartDriver.settle();

        assertEquals(27, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Family Courtyard"));
    }

    private static List<String> texts(SingleActivity activity) {
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        return texts;
    }
}
