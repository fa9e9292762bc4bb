package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.account2.MoreTvDatabase;
import com.quadarix.baseCtrl.HistoryPosterView;
import com.quadarix.helper.DataManager;
import com.quadarix.model.CollectItem;
import com.quadarix.model.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.ContentServer;

/**
 * The home screen's watch-history page over the local history that DataManager restores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class WatchHistoryViewTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static CollectItem record(String sid, String title, String type, String dateTime) {
        CollectItem item = new CollectItem();
        item.sid = sid;
        item.title = title;
        item.contentType = type;
        item.episodeCount = "10";
        item.latestEpisode = "10";
        item.episode = "2";
        item.second = 600;
        item.totalSecond = 2400;
        item.dateTime = dateTime;
        return item;
    }

    private static String posterTitle(WatchHistoryView view, int index) {
        return ((TextView) ((HistoryPosterView) view.itemViews.get(index))
                .findViewById(R.id.home_history_poster_title)).getText().toString();
    }

    private static void press(WatchHistoryView view, int code) {
        long now = SystemClock.uptimeMillis();
        view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void postersShowTheHistoryAndOkOpensTheFocusedProgramme() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MoreTvDatabase.getInstance(context).putHistoryRecord(record("mo001", "Mountain Road", "movie", "2026-01-01 10:00:00"));
        MoreTvDatabase.getInstance(context).putHistoryRecord(record("tv002", "City Doctors", "tv", "2026-01-02 10:00:00"));
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        DataManager.getInstance().loadHistoryCache(null);

        WatchHistoryView view = new WatchHistoryView(activity);
        RecordingHandler home = new RecordingHandler();
        view.setMainHandler(home);
        // two tv shows come first, then one film, then one other programme
        assertEquals("City Doctors", posterTitle(view, 0));
        assertEquals("Mountain Road", posterTitle(view, 1));
        assertEquals("", posterTitle(view, 2));

        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, home.messages.size());
        assertEquals(4, home.messages.get(0).what);
        PageInfo params = (PageInfo) home.messages.get(0).obj;
        assertEquals("mo001", params.cover);
        assertEquals("movie", params.title);
    }
}
