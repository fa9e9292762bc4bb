package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dralavan.moa.StartDriver;
import com.quadarix.account2.MoreTvDatabase;
import com.quadarix.app.NavController;
import com.quadarix.helper.DataManager;
import com.quadarix.model.CollectItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Own sandbox (instrumentedPackages): the app's singletons start empty, as at a fresh start, whatever ran before.
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", instrumentedPackages = "com.quadarix.page")
public class HistoryCacheTest {

    @Test
    public void offlineHistoryPageShowsTheStoredHistoryAndCollects() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MoreTvDatabase.getInstance(context).putHistoryRecord(record("h1", "tv", "2026-01-01 10:00:00"));
        MoreTvDatabase.getInstance(context).putCollectRecord(record("c1", "movie", "2026-01-02 10:00:00"));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartDriver.launch();
        StartDriver.settle();

        NavController.pushPage(7, null);
        StartDriver.settle();

        HistoryPage page = (HistoryPage) NavController.getCurrentPage();
        assertEquals(2, page.collectType);
        assertTrue(page.inHistoryTab);
        assertEquals(1, page.earlierItems.size());
        CollectItem shown = (CollectItem) page.earlierItems.get(0);
        assertEquals("h1", shown.sid);
        assertEquals("tv", shown.contentType);
        assertEquals("c1", ((CollectItem) DataManager.getInstance().getCollectList("movie").get(0)).sid);
    }

    private CollectItem record(String sid, String type, String dateTime) {
        CollectItem item = new CollectItem();
        item.sid = sid;
        item.title = "title " + sid;
        item.contentType = type;
        item.episodeCount = "10";
        item.latestEpisode = "3";
        item.episode = "2";
        item.second = 120;
        item.totalSecond = 2400;
        item.dateTime = dateTime;
        return item;
    }
}
