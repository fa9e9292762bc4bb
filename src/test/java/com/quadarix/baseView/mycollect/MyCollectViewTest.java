package com.quadarix.baseView.mycollect;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.adapter.DateGroup;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ContentServer;

/**
 * The MV collect strip: one date column per day of collects, at most 8 columns built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MyCollectViewTest {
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
    public void rightAfterReturningToALaterColumnMovesOn() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        // one collect a day over twelve days gives twelve date columns
        ArrayList collects = new ArrayList();
        for (int day = 10; day < 22; day++) {
            ProgramItem item = new ProgramItem();
            item.sid = "mv0" + day;
            item.title = "MV " + day;
            item.publishTime = "2026-11-" + day + " 20:00:00";
            collects.add(item);
        }
        MyCollectView view = new MyCollectView(activity);
        view.setData(new DateGroup().group(collects));

        // the page kept the focus on the tenth column when a play page covered it
        Map saved = new HashMap(view.getLastFocus());
        saved.put("mFocusIndex", 9);
        saved.put("focusFlag", true);
        MyCollectView restored = new MyCollectView(activity);
        restored.setLastFocus(saved);
        restored.setFocus(true);

        restored.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(10, restored.getLastFocus().get("mFocusIndex"));
    }
}
