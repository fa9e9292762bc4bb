package com.quadarix.parser;

import static org.junit.Assert.assertEquals;

import com.quadarix.helper.RecordingStateCallback;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ItemMeta;
import com.quadarix.model.LinkEntry;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailParserTest {

    private static String episode(String sid) {
        return "{\"metadata\":{\"sid\":\"" + sid + "\",\"title\":\"E" + sid + "\",\"intro\":\"in\","
                + "\"icon1\":\"ic\",\"episode\":\"" + sid + "\",\"contentType\":\"tv\"}}";
    }

    @Test
    public void programDetailFillsTheSharedInfo() {
        String json = "{\"status\":200,\"program\":{\"metadata\":{\"isHd\":1,\"duration\":45,"
                + "\"episodeCount\":\"30\",\"episode\":\"30\",\"sid\":\"tv1\",\"contentType\":\"tv\","
                + "\"title\":\"Show\",\"icon1\":\"p.png\",\"intro\":\"story\",\"area\":\"KR\","
                + "\"year\":\"2014\",\"score\":\"9.1\",\"doubanId\":\"d1\",\"type\":2,"
                + "\"subscriptCode\":\"NEW\",\"isTimeItem\":\"1\",\"tag\":[\"drama\"],"
                + "\"honor\":[\"a\",\"b\",\"c\"],\"director\":[\"Kim\"],\"cast\":[\"Lee\",\"Kim\",\"Park\"],"
                + "\"Stills\":[{\"picUrl\":\"s.png\",\"title\":\"st\",\"desc\":\"ds\"}]},"
                + "\"mediaFiles\":[],\"trailerFiles\":[],\"episodes\":[" + episode("1") + ","
                + episode("2") + "],\"monthGroup\":[[" + episode("3") + "]]}}";
        RecordingStateCallback callback = new RecordingStateCallback();
        DetailInfo info = callback.run(new DetailParser(), json).getData();

        assertEquals(Arrays.asList(2), callback.states);
        assertEquals(1, info.position);
        assertEquals("tv1", info.sid);
        assertEquals("Show", info.title);
        assertEquals("YG", info.subTitle);
        assertEquals(1, info.isTimeItem);
        assertEquals(Arrays.asList("a", "b"), info.labels);
        assertEquals(Arrays.asList("Kim"), info.directors);
        assertEquals(Arrays.asList("Lee", "Park"), info.actors);
        assertEquals("s.png", ((LinkEntry) info.stills.get(0)).code);
        assertEquals(2, info.episodeGroups.size());
        ItemMeta second = info.episodeGroups.get(1);
        assertEquals("2", second.id);
        assertEquals("E2", second.name);
        assertEquals(1, info.monthGroups.size());
        assertEquals("3", ((ItemMeta) info.monthGroups.get(0).items.get(0)).id);
    }

    @Test
    public void aNegativeStatusIsAnError() {
        RecordingStateCallback callback = new RecordingStateCallback();
        DetailInfo info = callback.run(new DetailParser(), "{\"status\":-1}").getData();

        assertEquals(Arrays.asList(1), callback.states);
        assertEquals(2, info.position);
    }
}
