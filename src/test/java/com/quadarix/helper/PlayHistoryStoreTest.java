package com.quadarix.helper;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralavan.moa.SingleActivity;
import com.quadarix.account2.MoreTvDatabase;
import com.quadarix.app.NavController;
import com.quadarix.model.CollectItem;
import com.quadarix.model.FilterData;
import com.quadarix.model.PlayParams;
import com.quadarix.model.PlayRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryStoreTest {

    private static CollectItem played(String sid, String episodeSid, int second) {
        CollectItem item = new CollectItem();
        item.sid = sid;
        item.title = "title " + sid;
        item.contentType = "tv";
        item.episodeCount = "10";
        item.episode = episodeSid.substring(episodeSid.length() - 1);
        item.episodeSid = episodeSid;
        item.second = second;
        item.totalSecond = 1800000;
        item.dateTime = CommonUtil.getCurrentTimeText();
        return item;
    }

    @Test
    public void aReplayedProgrammeMovesToTheFrontWithItsNewPosition() {
        NavController.initialize(Robolectric.buildActivity(SingleActivity.class).get());
        AppSettings.getInstance().setContext(RuntimeEnvironment.getApplication());
        DataManager data = DataManager.getInstance();
        data.removeCollect(true, played("tv1", "tv1_e1", 60000));
        data.removeCollect(true, played("tv2", "tv2_e1", 90000));
        data.removeCollect(true, played("tv1", "tv1_e2", 120000));

        assertEquals(2, data.getEpisodeHistoryList().size());
        assertEquals("tv1", ((CollectItem) data.getEpisodeHistoryList().get(0)).sid);
        PlayRecord record = data.getPlayRecord("tv1");
        assertEquals("tv1_e2", record.currentEpisodeSid);
        assertEquals("2", record.currentEpisode);
        assertEquals(120000, record.playPosition);
        // The database keeps one row a programme, with the last position.
        FilterData stored = MoreTvDatabase.getInstance(RuntimeEnvironment.getApplication()).getHistoryRecords();
        assertEquals(2, stored.ids.size());
        CollectItem row = (CollectItem) stored.names.get(stored.ids.indexOf("tv1"));
        assertEquals(120000, row.second);
        assertEquals("tv1_e2", row.episodeSid);
    }

    @Test
    public void savingALiveChannelLeavesTheDatabaseOpenForAQueryUnderWay() {
        MoreTvDatabase store = MoreTvDatabase.getInstance(RuntimeEnvironment.getApplication());
        // another thread has the shared database in hand for a query when the live channel is saved
        SQLiteDatabase reading = store.getReadableDatabase();
        PlayParams params = new PlayParams();
        params.channelCode = "lv001";
        store.putLivePlayRecord(params);

        Cursor cursor = reading.query("livePlayRecord", null, "channelCode = ?", new String[] {"lv001"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
