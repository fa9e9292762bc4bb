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

import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Everyone watching (level 38) and nearby (level 37), opened with their openers' params: OK on a
 * programme's poster opens that programme's detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class WatchingPageTest {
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
    public void okOnAnEveryoneWatchingPosterOpensItsDetail() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.language = "otherswatch";
        NavController.pushPage(38, params);
        StartDriver.settle();

        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "OK");
        StartDriver.settle();
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Weekend Kitchen"));
    }

    @Test
    public void okOnANearbyPersonOpensTheDetailOfWhatTheyWatch() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        NavController.pushPage(37, null);
        StartDriver.settle();

        // OK on the account in the middle scans for people around, UP goes to the one above it
        StartDriver.press(activity, "OK");
        StartDriver.settle();
        StartDriver.settle();
        StartDriver.press(activity, "UP");
        StartDriver.press(activity, "OK");
        StartDriver.settle();
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Old Bridges"));
    }

    private static List<String> texts(SingleActivity activity) {
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        return texts;
    }
}
