package com.quadarix.baseView.feedback;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.model.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class FeedbackHomeViewTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPageCoveringTheUploadingPageAndBackRestoresIt() throws Exception {
        SingleActivity activity = StartDriver.launch();
        // past the first-run start image to home, which starts the middleware
        StartDriver.press(activity, "OK");
        StartDriver.press(activity, "WAIT");
        // episodeIndex 2 opens the upload page straight into uploading, with no button focused
        PageInfo info = new PageInfo();
        info.episodeIndex = 2;
        NavController.pushPage(33, info);
        NavController.pushPage(10, new PageInfo());
        assertEquals(10, NavController.getCurrentLevel());

        NavController.goBack();
        assertEquals(33, NavController.getCurrentLevel());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.during_upload).getVisibility());
    }
}
