package com.quadarix.page;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.DataManager;
import com.quadarix.model.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The history page (level 7) with two programmes in the user's history on the account server:
 * OK on a poster opens its detail page and BACK comes back; in edit mode (MENU) OK deletes it. The
 * collection tab lists the user's collects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HistoryPageTest {
    private ContentServer server;
    private SingleActivity activity;
    private String uid;

    @Before
    public void openHistory() throws Exception {
        server = StartDriver.startServer();
        activity = StartDriver.launch();
        StartDriver.settle();
        uid = AppConfig.getInstance().getLoginUserId();
        get("/user/history/add?uid=" + uid + "&sid=mo001");
        get("/user/history/add?uid=" + uid + "&sid=tv001");
        DataManager.getInstance().requestHistory(true, null);
        StartDriver.settle();
        NavController.pushPage(7, new PageInfo());
        StartDriver.settle();
        assertTrue(texts().contains("Family Courtyard"));
        StartDriver.press(activity, "RIGHT");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void okOpensTheDetailAndBackReturns() throws Exception {
        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(texts().contains("Family Courtyard"));

        StartDriver.press(activity, "BACK");
        assertEquals(7, NavController.getCurrentLevel());
        assertTrue(texts().contains("Family Courtyard"));
    }

    @Test
    public void okInEditModeDeletesTheFocusedProgramme() throws Exception {
        StartDriver.press(activity, "MENU");
        StartDriver.press(activity, "OK");

        assertEquals(7, NavController.getCurrentLevel());
        assertFalse(texts().contains("Family Courtyard"));
        assertTrue(texts().contains("Mountain Road"));
        String kept = get("/user/history/list?uid=" + uid);
        assertFalse(kept.contains("tv001"));
        assertTrue(kept.contains("mo001"));
    }

    @Test
    public void collectionTabListsTheCollectedProgrammes() throws Exception {
        get("/user/collect/program/add?uid=" + uid + "&sid=mo002");
        get("/user/collect/program/add?uid=" + uid + "&sid=tv002");
        DataManager.getInstance().requestCollect(true, null);
        StartDriver.settle();

        StartDriver.press(activity, "LEFT");
        StartDriver.press(activity, "DOWN");
        assertTrue(texts().contains(activity.getString(R.string.history_collect_collection)));
        assertTrue(texts().containsAll(Arrays.asList("River Town", "City Doctors")));
        assertFalse(texts().contains("오늘"));
    }

    @Test
    public void collectsArrivingAfterTheTabSwitchShowWithoutTheHistoryDates() throws Exception {
        get("/user/collect/program/add?uid=" + uid + "&sid=mo002");
        HistoryPage page = (HistoryPage) NavController.getCurrentPage();
        page.collectType = 0;
        StartDriver.press(activity, "LEFT");
        StartDriver.press(activity, "DOWN");
        DataManager.getInstance().requestCollect(true, page.collectListener);
        StartDriver.settle();

        assertTrue(texts().contains("River Town"));
        assertFalse(texts().contains("오늘"));
    }

    @Test
    public void aVarietyCollectedOnItsDetailIsListedAndOpensFromTheCollectionTab() throws Exception {
        PageInfo params = new PageInfo();
        params.cover = "zo001";
        params.title = "zongyi";
        NavController.pushPage(4, params);
        StartDriver.settle();
        StartDriver.press(activity, "UP");
        StartDriver.press(activity, "OK");
        StartDriver.press(activity, "BACK");

        StartDriver.press(activity, "LEFT");
        StartDriver.press(activity, "DOWN");
        assertTrue(texts().contains("Weekend Kitchen"));
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(texts().contains("Weekend Kitchen"));
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        return texts;
    }

    private static String get(String path) throws Exception {
        InputStream in = new URL("http://127.0.0.1:" + ContentServer.PORT + path).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }
}
