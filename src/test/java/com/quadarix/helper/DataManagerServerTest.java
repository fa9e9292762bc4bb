package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralavan.moa.StartDriver;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.Banner;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.ItemPage;
import com.quadarix.model.MediaTag;
import com.quadarix.model.NamedList;
import com.quadarix.model.PageResult;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SourceInfo;
import com.quadarix.model.UploadHistory;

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
        server = StartDriver.startServer();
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
        // the tag row (the way to a tag's subscription page)
        assertEquals(Arrays.asList("action"), info.sources);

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
        assertEquals(3, page.items.size());
        assertEquals("mo005", ((ProgramItem) page.items.get(0)).sid);
        assertEquals(7, dataManager.getGridPosition("movie_all").positionX);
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
        // the synced collects are on the device now, so an unforced request reads them there
        RecordingStateCallback local = new RecordingStateCallback();
        dataManager.requestCollect(false, local);
        assertEquals(2, (int) await(local).get(0));

        RecordingStateCallback remove = new RecordingStateCallback();
        dataManager.requestProgramCollect(false, "zo002", "zongyi", "1", remove);
        assertEquals(2, (int) await(remove).get(0));
        RecordingStateCallback relist = new RecordingStateCallback();
        dataManager.requestCollect(true, relist);
        assertEquals(2, (int) await(relist).get(0));
        assertFalse(dataManager.containsCollect("zongyi", "zo002"));
    }

    @Test
    public void nowPlayingIsFoundByTheChannelSid() throws Exception {
        RecordingStateCallback callback = new RecordingStateCallback();
        dataManager.requestLivePlayProgram(callback);

        assertEquals(2, (int) await(callback).get(0));
        // lv002's day is three programmes, each followed by the next (the last by the first)
        List<String> titles = Arrays.asList("World Tonight", "World Today", "World Report");
        SourceInfo now = dataManager.getSourceInfo("lv002");
        assertEquals(titles.get((titles.indexOf(now.sid) + 1) % 3), now.title);
    }

    @Test
    public void kidsLiveListsTheGroupTheKidsPageAsksFor() throws Exception {
        RecordingStateCallback callback = new RecordingStateCallback();
        KidParserHelper.getInstance().loadLiveChannels("shaoer", callback);

        assertEquals(2, (int) await(callback).get(0));
        List channels = KidParserHelper.getInstance().getLiveChannels();
        assertEquals(1, channels.size());
        assertEquals("lv004", ((ChannelInfo) channels.get(0)).sid);
    }

    @Test
    public void anUploadedHistoryIsListedBack() throws Exception {
        UploadHistory history = new UploadHistory();
        history.sid = "tv002";
        history.episode = 3;
        history.updateEpisode = "3";
        history.second = 300;
        history.totalSecond = 2700;
        RecordingStateCallback upload = new RecordingStateCallback();
        dataManager.requestHistoryUpload(history, upload);
        assertEquals(2, (int) await(upload).get(0));
        RecordingStateCallback list = new RecordingStateCallback();
        dataManager.requestHistory(true, list);

        assertEquals(2, (int) await(list).get(0));
        CollectItem item = dataManager.getCollectItem("tv002");
        assertEquals("City Doctors", item.title);
        assertEquals(300, item.second);
        assertEquals(2700, item.totalSecond);
    }

    @Test
    public void aChannelListsItsTagsAndATagItsProgrammes() throws Exception {
        RecordingStateCallback sites = new RecordingStateCallback();
        dataManager.requestSiteList(sites);
        assertEquals(2, (int) await(sites).get(0));
        List<String> codes = new ArrayList<String>();
        for (Object tag : dataManager.getListPage("movie").items) {
            codes.add(((Banner) tag).name);
        }
        assertEquals(Arrays.asList("movie_all", "movie_comedy", "movie_action", "movie_drama", "movie_filter", "collect"), codes);
        // the filter entry opens the filter page (type 6); the KIDS tile's code lists the kids channel
        assertEquals(6, ((Banner) dataManager.getListPage("movie").items.get(4)).count);
        assertEquals("kids_all", ((Banner) dataManager.getListPage("moababy").items.get(0)).name);

        RecordingStateCallback page = new RecordingStateCallback();
        dataManager.requestProgramPage("movie", "movie_comedy", 0, 12, 1, false, page);
        assertEquals(2, (int) await(page).get(0));
        List<String> sids = new ArrayList<String>();
        for (Object item : dataManager.getItemPage("movie_comedy", 1).items) {
            sids.add(((ProgramItem) item).sid);
        }
        assertEquals(Arrays.asList("mo001", "mo004"), sids);
    }

    @Test
    public void danmuProgrammesAreTheCommentedShortVideosMostCommentedFirst() throws Exception {
        RecordingStateCallback callback = new RecordingStateCallback();
        ContentRequestManager.getInstance().requestDanmuProgramList("hot", 10, 1, false, "danmuzhuanqu", callback);

        assertEquals(2, (int) await(callback).get(0));
        List<String> sids = new ArrayList<String>();
        for (Object item : ContentRequestManager.getInstance().getDanmuProgramPage("hot", 1).items) {
            sids.add(((ProgramItem) item).sid);
        }
        // ho002 has two comments, ho003 one (and is newer)
        assertEquals(Arrays.asList("ho002", "ho003"), sids);
    }

    @Test
    public void worldCupAlbumsAfterTheSportAlbumsAreTheWorldCups() throws Exception {
        RecordingStateCallback sport = new RecordingStateCallback();
        ContentRequestManager.getInstance().requestPictureAlbumList(0, 10, 1, sport);
        assertEquals(2, (int) await(sport).get(0));
        RecordingStateCallback worldCup = new RecordingStateCallback();
        ContentRequestManager.getInstance().requestPictureAlbumList(1, 10, 1, worldCup);

        assertEquals(2, (int) await(worldCup).get(0));
        List albums = ContentRequestManager.getInstance().getPictureAlbumList(1);
        assertEquals(1, albums.size());
        assertEquals("Opening match", ((MediaTag) albums.get(0)).id);
    }

    @Test
    public void homeRowLinksToItsPagesAndTheResourcePackagesUnpack() throws Exception {
        // the start (StartPage.initData) asks the app settings and downloads the packages they offer; the world
        // cup opens at count 2
        dataManager.requestAppSettingsPeriodic();
        for (int i = 0; i < 200 && ResourcePathManager.getInstance().getCount("worldcup") != 2; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(2, ResourcePathManager.getInstance().getCount("worldcup"));
        assertTrue(CommonUtil.getInstance().getImagePath("sport_bg", 0).endsWith("dl_sports_sport_bg.png"));

        RecordingStateCallback callback = new RecordingStateCallback();
        dataManager.requestHomeRecommend(callback);
        assertEquals(2, (int) await(callback).get(0));
        List<String> links = new ArrayList<String>();
        for (Object item : dataManager.getDefaultPage().items) {
            links.add(((EmptyPageItem) item).linkType + ":" + ((EmptyPageItem) item).linkValue);
        }
        assertTrue(links.toString(), links.containsAll(Arrays.asList("17:sport_homepage", "17:kids_home", "17:sport_shijiebei", "4:sub_winter", "25:comedy")));
    }

    @Test
    public void kidsSongsPastTheLastPageAreTheLastPageAndTheirRecommendationOpensAChannel() throws Exception {
        KidParserHelper kids = KidParserHelper.getInstance();
        RecordingStateCallback videos = new RecordingStateCallback();
        kids.loadStationList("kids", "kids_song", 1, 10, 999911, videos);
        assertEquals(2, (int) await(videos).get(0));
        assertEquals(1, kids.getStationTotalInfo("kids_song").width);
        assertFalse(kids.getStationProgramDetail("kids_song", 1).items.isEmpty());

        RecordingStateCallback recommended = new RecordingStateCallback();
        kids.loadList("kids", "kids_song", 0, 10, 1, recommended);
        assertEquals(2, (int) await(recommended).get(0));
        List items = kids.getProgramDetail("kids_song", 1).items;
        assertEquals(1, ((ProgramItem) items.get(0)).type);
        ProgramItem channel = (ProgramItem) items.get(items.size() - 1);
        assertEquals("kids_all", channel.sid);
        assertEquals(17, channel.type);
    }
}
