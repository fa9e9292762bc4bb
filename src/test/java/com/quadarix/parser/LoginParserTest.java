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
public class LoginParserTest {

    @Test
    public void aLoginWithADateInAnotherFormatStaysSignedIn() {
        AppSettings.getInstance().setContext(RuntimeEnvironment.getApplication());
        AppSettings.getInstance().setUserId("u1");
        String json = "{\"status\":200,\"token\":\"t1\",\"userId\":\"u1\",\"date\":\"2026-12-17\","
                + "\"debug\":\"0\",\"domain\":{}}";
        RecordingStateCallback callback = new RecordingStateCallback();
        LoginParser parser = callback.run(new LoginParser(), json);

        assertEquals(Arrays.asList(2), callback.states);
        assertEquals("u1", AppSettings.getInstance().getUserId());
        assertEquals("t1", parser.getLoginInfo().sid);
    }
}
