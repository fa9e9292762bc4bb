package com.quadarix.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.helper.RecordingStateCallback;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.PageResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageParserTest {

    private static String entry(String sid, int picType, int isHd, String itemType, String code) {
        return "{\"picType\":" + picType + ",\"value\":\"v_" + sid + "\",\"icon1\":\"i_" + sid + "\","
                + "\"item_isHd\":" + isHd + ",\"type\":0,\"item_duration\":90,\"position_info\":\"\","
                + "\"position_tag\":\"\",\"item_contentType\":\"movie\",\"link_type\":1,"
                + "\"item_sid\":\"" + sid + "\",\"title\":\"T" + sid + "\",\"item_score\":\"8.5\","
                + "\"item_episodeCount\":\"0\",\"item_episode\":\"0\",\"link_value\":\"\","
                + "\"item_year\":\"2014\"" + (itemType == null ? "" : ",\"item_type\":" + itemType)
                + (code == null ? "" : ",\"subscriptCode\":\"" + code + "\"") + "}";
    }

    @Test
    public void positionsBecomePagesWithTheirPosterEntries() {
        String json = "{\"status\":200,\"position\":{\"positions\":[{\"code\":\"hot\",\"type\":7,"
                + "\"title\":\"Hot\",\"positionItems\":[" + entry("s1", 1, 1, null, null) + ","
                + entry("s2", 0, 0, "2", "XX") + "," + entry("s3", 5, 1, null, "HOT") + "]}]}}";
        RecordingStateCallback callback = new RecordingStateCallback();
        HomePageParser parser = callback.run(new HomePageParser(), json);

        assertEquals(Arrays.asList(2), callback.states);
        assertEquals(2, parser.getRecommendState());
        assertEquals(1, parser.getRecommendList().size());
        PageResult page = (PageResult) parser.getRecommendList().get(0);
        assertEquals("hot", page.title);
        assertEquals(7, page.count);
        assertEquals("Hot", page.url);
        EmptyPageItem first = (EmptyPageItem) page.items.get(0);
        assertEquals("s1", first.sid);
        assertEquals("i_s1", first.picValue);
        assertEquals("LG", first.subscriptCode);
        EmptyPageItem second = (EmptyPageItem) page.items.get(1);
        assertEquals("v_s2", second.picValue);
        assertEquals("YG", second.subscriptCode);
        EmptyPageItem third = (EmptyPageItem) page.items.get(2);
        assertEquals("", third.picValue);
        assertEquals("HOT", third.subscriptCode);
    }

    @Test
    public void aMissingFieldFailsTheParse() {
        String json = "{\"status\":200,\"position\":{\"positions\":[{\"code\":\"hot\",\"type\":1,"
                + "\"title\":\"Hot\",\"positionItems\":[{\"picType\":0}]}]}}";
        RecordingStateCallback callback = new RecordingStateCallback();
        HomePageParser parser = callback.run(new HomePageParser(), json);

        assertEquals(Arrays.asList(1), callback.states);
        assertEquals(3, parser.getRecommendState());
        assertTrue(parser.getRecommendList().isEmpty());
    }
}
