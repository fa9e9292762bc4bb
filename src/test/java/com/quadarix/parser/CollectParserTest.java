package com.quadarix.parser;

import static org.junit.Assert.assertEquals;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.RecordingStateCallback;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectParserTest {

    @Test
    public void aHotChannelCollectListParsesAgain() {
        AppSettings.getInstance().setContext(RuntimeEnvironment.getApplication());
        String json = "{\"status\":200,\"data\":[{\"sid\":\"tv1\",\"title\":\"Show\",\"contentType\":\"tv\","
                + "\"code\":\"tv_genbo\",\"isHd\":1,\"programStatus\":1,\"dateTime\":\"2026-12-01 10:00:00\"}]}";
        CollectParser parser = new CollectParser();
        RecordingStateCallback callback = new RecordingStateCallback();
        callback.run(parser, json);
        callback.run(parser, json);

        assertEquals(Arrays.asList(2, 2), callback.states);
        assertEquals(1, parser.getAllItems().size());
    }
}
