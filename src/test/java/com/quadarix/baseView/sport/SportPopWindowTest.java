package com.quadarix.baseView.sport;

import static org.junit.Assert.assertEquals;

import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.baseView.ScalePlayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ContentServer;

/**
 * The sport page's pop window (the Live and Reserved tabs' small player and event list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SportPopWindowTest {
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
    public void aPlayAfterReleasePlayerLeavesOnePlayerView() throws Exception {
        StartDriver.launch();
        SportPopWindow window = new SportPopWindow(NavController.getContext());
        window.ensurePlayer();
        window.releasePlayer();
        window.ensurePlayer();
        int players = 0;
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof ScalePlayView) {
                players++;
            }
        }
        assertEquals(1, players);
    }
}
