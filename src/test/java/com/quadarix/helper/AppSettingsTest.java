package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dralavan.moa.R;
import com.quadarix.model.CollectItem;
import com.quadarix.model.FilterCollection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Own sandbox (instrumentedPackages): the settings and database singletons start empty, whatever ran before.
@Config(instrumentedPackages = "com.quadarix.helper")
public class AppSettingsTest {
    private Context context;
    private AppSettings settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        settings = AppSettings.getInstance();
        settings.setContext(context);
    }

    @Test
    public void domainMapHoldsTheHostStringsUntilAStoredListOverridesThem() {
        settings.loadDomainMap();
        assertEquals(context.getString(R.string.vod), settings.getDomainMap().get("vod"));
        assertEquals("http://" + context.getString(R.string.api), settings.getDomainUrl("api"));
        assertEquals("", settings.getDomainUrl("nosuchhost"));

        settings.setDomainList("api=10.0.0.2:81;extra=h2");
        settings.loadDomainMap();
        assertEquals("10.0.0.2:81", settings.getDomainMap().get("api"));
        assertEquals("h2", settings.getDomainMap().get("extra"));
        assertEquals(context.getString(R.string.vod), settings.getDomainMap().get("vod"));
    }

    @Test
    public void collectRecordsAreStoredOnceReadBackByTypeAndRemoved() {
        settings.putCollectRecord(collect("m1", "movie"));
        settings.putCollectRecord(collect("t1", "tv"));
        settings.putCollectRecord(collect("m1", "movie"));

        FilterCollection records = settings.getCollectRecords(false);
        assertEquals(2, records.favorites.size());
        assertEquals("t1", records.history.get(0));
        assertEquals(1, records.history.size());
        assertEquals("m1", ((CollectItem) ((java.util.ArrayList) records.typeIndex.get("movie")).get(0)).sid);

        settings.removeCollectRecord("m1");
        records = settings.getCollectRecords(false);
        assertFalse(records.favorites.contains("m1"));
        assertTrue(records.favorites.contains("t1"));
    }

    private CollectItem collect(String sid, String type) {
        CollectItem item = new CollectItem();
        item.sid = sid;
        item.title = "title " + sid;
        item.type = type;
        item.episodeCount = "10";
        item.updateEpisode = "10";
        item.tagCode = "";
        item.tagIconCode = "";
        item.dateTime = "2026-01-01 10:00:00";
        return item;
    }
}
