package com.quadarix.parser;

import static org.junit.Assert.assertEquals;

import com.quadarix.helper.RecordingStateCallback;
import com.quadarix.model.CategoryNames;
import com.quadarix.model.NamedList;
import com.quadarix.model.ProgramItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultParserTest {

    private static String video(String id, String category) {
        return "{\"videoid\":\"" + id + "\",\"name\":\"N" + id + "\",\"extends\":"
                + "\"{\\\"category\\\":[\\\"" + category + "\\\"],\\\"director\\\":[\\\"D" + id
                + "\\\"]}\"}";
    }

    private static SearchResultParser run(int type, String json, RecordingStateCallback callback) {
        SearchResultParser parser = new SearchResultParser();
        parser.setSearchType(type);
        return callback.run(parser, json);
    }

    @Test
    public void videosAreGroupedByCategoryAndListedAllTogether() {
        String json = "{\"totalCount\":3,\"videoList\":[" + video("1", "电影") + ","
                + video("2", "综艺") + "," + video("3", "电视剧") + "]}";
        RecordingStateCallback callback = new RecordingStateCallback();
        List groups = run(6, json, callback).getResult().items;

        assertEquals(Arrays.asList(2), callback.states);
        assertEquals(3, groups.size());
        NamedList films = (NamedList) groups.get(0);
        assertEquals(CategoryNames.categoryLabel2, films.name);
        assertEquals(2, films.items.size());
        ProgramItem series = (ProgramItem) films.items.get(1);
        assertEquals("3", series.videoId);
        assertEquals("tv", series.contentType);
        assertEquals(Arrays.asList("D3"), series.directors);
        NamedList all = (NamedList) groups.get(2);
        assertEquals(CategoryNames.categoryLabel1, all.name);
        assertEquals(3, all.items.size());
    }

    @Test
    public void theLuckyVideoIsTheOnlyResult() {
        String json = "{\"totalCount\":3,\"lucky\":{\"videoid\":\"2\"},\"videoList\":["
                + video("1", "电影") + "," + video("2", "综艺") + "," + video("3", "电视剧") + "]}";
        List groups = run(6, json, new RecordingStateCallback()).getResult().items;

        assertEquals(1, groups.size());
        List all = ((NamedList) groups.get(0)).items;
        assertEquals(1, all.size());
        assertEquals("2", ((ProgramItem) all.get(0)).videoId);
    }

    @Test
    public void pagedResultsAreKeptPerPage() {
        String json = "{\"status\":200,\"page\":{\"currentPage\":1,\"recordCount\":12,\"pageCount\":2},"
                + "\"items\":[{\"item_sid\":\"s1\",\"item_isHd\":1,\"item_contentType\":\"movie\","
                + "\"item_title\":\"T1\",\"item_icon1\":\"i.png\",\"item_score\":\"7\","
                + "\"item_episode\":\"0\",\"item_episodeCount\":\"0\"}]}";
        RecordingStateCallback callback = new RecordingStateCallback();
        SearchResultParser parser = run(5, json, callback);

        assertEquals(Arrays.asList(2), callback.states);
        assertEquals(12, parser.getPageInfo().positionX);
        assertEquals(2, parser.getPageInfo().positionY);
        ProgramItem item = (ProgramItem) parser.getPageItems(1).get(0);
        assertEquals("s1", item.videoId);
        assertEquals("T1", item.title);
    }
}
