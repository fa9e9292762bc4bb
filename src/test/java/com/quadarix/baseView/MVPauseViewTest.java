package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.RecordingStateCallback;
import com.quadarix.model.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import server.ContentServer;

/**
 * The player's pause list over a singer's programmes, paged by CategoryPager from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MVPauseViewTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void press(MVPauseView view, int code) {
        long now = SystemClock.uptimeMillis();
        view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }

    @Test
    public void okOnAnUnloadedRowLoadsItsPageAndPlaysOnAndBack() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        // the player asks for the singer's first page before it shows the pause list
        RecordingStateCallback loaded = new RecordingStateCallback();
        DataManager.getInstance().requestSingerPage("Actor 2", 10, 1, loaded);
        for (int i = 0; i < 20 && loaded.states.isEmpty(); i++) {
            StartDriver.settle();
        }
        assertEquals(Arrays.asList(2), loaded.states);

        PageInfo params = new PageInfo();
        params.lastPlayed = "Actor 2";
        params.author = "Actor 2";
        RecordingProgramCallback played = new RecordingProgramCallback();
        MVPauseView view = new MVPauseView(activity);
        view.bindData(params, played, "singer");
        assertEquals(9, view.getCount());

        // before the pager holds page 1, OK on row 2 requests it and plays on from there
        press(view, KeyEvent.KEYCODE_DPAD_DOWN);
        press(view, KeyEvent.KEYCODE_DPAD_DOWN);
        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("zo002"), played.sids);
        assertEquals(3, view.getPlayingIndex());

        StartDriver.settle();
        assertEquals(true, view.selectNext());
        assertEquals(4, view.getPlayingIndex());
        assertEquals(true, view.selectPrevious());
        assertEquals(3, view.getPlayingIndex());
        assertEquals(Arrays.asList("zo002", "ji002", "zo002"), played.sids);
    }
}
