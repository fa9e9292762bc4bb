package com.quadarix.baseView.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dralavan.moa.R;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.sport.SportVerticalList;
import com.quadarix.baseCtrl.sport.TennisTitleDimens;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.ScalePlayView;
import com.quadarix.model.SportEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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
    public void leftThatTheEventListTakesIsReportedAsHandled() throws Exception {
        StartDriver.launch();
        SportPopWindow window = new SportPopWindow(NavController.getContext());
        SportEvent match = new SportEvent();
        match.sid = "sp001";
        match.title = "Harbor FC";
        match.subtitle = "league round1";
        match.startTime = "";
        List<SportEvent> events = new ArrayList<SportEvent>();
        events.add(match);
        // a list that moves on Left itself
        SportVerticalList list = new SportVerticalList(NavController.getContext(), events, TennisTitleDimens.createParams(), null, false) {
            @Override
            protected boolean handlesKey(int keyCode) {
                return true;
            }

            @Override
            protected boolean onKeyDown(int keyCode) {
                return true;
            }
        };
        ((ViewportView) window.findViewById(R.id.custom_event_view)).setShowListener(list);
        list.removeItemAt(0);
        window.setFocusState(2);
        assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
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
