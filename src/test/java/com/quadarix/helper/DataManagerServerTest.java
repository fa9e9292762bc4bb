package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralavan.moa.StartDriver;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.ItemPage;
import com.quadarix.model.NamedList;
import com.quadarix.model.PageResult;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.ContentServer;

/**
 * The app's requests, sent by DataManager to the content-server replacement, and what the parsers
 * make of the answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DataManagerServerTest {
    private ContentServer server;
    private DataManager dataManager;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
        // The start page inits DataManager and the domain map (StartPage.initAppHelper).
        StartDriver.launch();
        StartDriver.settle();
        dataManager = DataManager.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // The states the request reported, once it reported one (or after 10 s).
    private static List<Integer> await(RecordingStateCallback callback) throws InterruptedException {
        for (int i = 0; i < 200 && callback.states.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return callback.states;
    }

    @Test
    public void homePageFillsTheSections() throws Exception {
        RecordingStateCallback callback = new RecordingStateCallback();
        dataManager.requestHomeRecommend(callback);

        assertEquals(2, (int) await(callback).get(0));
        List<String> sids = new ArrayList<String>();
        for (Object section : dataManager.getHomeRecommendList()) {
            if (((PageResult) section).title.equals("tv_recommend")) {
                for (Object entry : ((PageResult) section).items) {
                    sids.add(((EmptyPageItem) entry).sid);
                }
            }
        }
        assertEquals(Arrays.asList("tv001", "tv002", "tv003", "tv004"), sids);
    }

    @Test
    public void detailIsTheItemOfTheSid() throws Exception {
        RecordingStateCallback callback = new RecordingStateCallback();
        dataManager.requestDetail("tv002", callback);

        assertEquals(2, (int) await(callback).get(0));
        DetailInfo info = dataManager.getDetailInfo();
        assertEquals("tv002", info.sid);
        assertEquals("City Doctors", info.title);
        assertEquals(4, info.episodeGroups.size());

        RecordingStateCallback unknown = new RecordingStateCallback();
        dataManager.requestDetail("nosuch", unknown);
        assertEquals(1, (int) await(unknown).get(0));
    }

    @Test
    public void listIsTheSliceOfThePageAskedFor() throws Exception {
        RecordingStateCallback callback = new RecordingStateCallback();
        dataManager.requestProgramPage("movie", "movie_all", 0, 4, 2, false, callback);

        assertEquals(2, (int) await(callback).get(0));
        ItemPage page = dataManager.getItemPage("movie_all", 2);
        assertEquals(2, page.items.size());
        assertEquals("mo005", ((ProgramItem) page.items.get(0)).sid);
        assertEquals(6, dataManager.getGridPosition("movie_all").positionX);
    }

    @Test
    public void searchFindsTheTitlesWithTheKeyword() throws Exception {
        RecordingStateCallback callback = new RecordingStateCallback();
        dataManager.requestSearch("river", callback);

        assertEquals(2, (int) await(callback).get(0));
        List items = ((NamedList) dataManager.getSearchResult().items.get(0)).items;
        assertEquals(1, items.size());
        assertEquals("mo002", ((ProgramItem) items.get(0)).sid);
    }

    @Test
    public void anAddedCollectIsListedBackUntilDeleted() throws Exception {
        // the start page has signed in
        RecordingStateCallback add = new RecordingStateCallback();
        dataManager.requestProgramCollect(true, "zo002", "zongyi", "1", add);
        assertEquals(2, (int) await(add).get(0));
        RecordingStateCallback list = new RecordingStateCallback();
        dataManager.requestCollect(true, list);

        assertEquals(2, (int) await(list).get(0));
        // the callers hand in the content type first
        assertTrue(dataManager.containsCollect("zongyi", "zo002"));

        RecordingStateCallback remove = new RecordingStateCallback();
        dataManager.requestProgramCollect(false, "zo002", "zongyi", "1", remove);
        assertEquals(2, (int) await(remove).get(0));
        RecordingStateCallback relist = new RecordingStateCallback();
        dataManager.requestCollect(true, relist);
        assertEquals(2, (int) await(relist).get(0));
        assertFalse(dataManager.containsCollect("zongyi", "zo002"));
    }
}
