package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.RecordingStateCallback;
import com.quadarix.middleware.speedtest.SpeedTestListener;
import com.quadarix.middleware.speedtest.SpeedTester;
import com.quadarix.parser.SourceOptimizationParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SourceSpeedViewTest {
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
    public void aStoredXunleiRowShowsItsIconAndIsSavedUnderItsKey() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        AppSettings.getInstance().setSourceList("xunlei,letv,sohu,qiyi,youku,56,pptv,pps,fengxing,qq");
        SourceSpeedView view = new SourceSpeedView(activity);
        view.sourceList = new ArrayList();
        view.loadSources();
        assertEquals(R.drawable.xunlei, view.sourceItems.get(0).iconRes);

        view.saveSourceOrder();
        assertEquals("xunlei,letv,sohu,qiyi,youku,56,pptv,pps,fengxing,qq",
                AppSettings.getInstance().getSourceList());
    }

    @Test
    public void aSourceListWithoutPlayUrlsReportsFailure() {
        RecordingStateCallback callback = new RecordingStateCallback();
        callback.run(SourceOptimizationParser.getInstance(), "[{\"source\":\"qq\"}]");
        assertEquals(Arrays.asList(1), callback.states);
    }

    @Test
    public void aSpeedTestWhoseParseAnswersAtOnceFinishes() throws Exception {
        // without the stream-parser scripts the parse fails at once, on the test's own thread
        final CountDownLatch finished = new CountDownLatch(1);
        SpeedTester tester = new SpeedTester();
        tester.setPlayUrl("http://127.0.0.1:18080/none");
        tester.setCallback(new SpeedTestListener() {
            public void onStart() {
            }

            public void onFinish(int errorType) {
                finished.countDown();
            }

            public void onSpeed(String speed) {
            }
        });
        tester.start();
        try {
            assertTrue(finished.await(15, TimeUnit.SECONDS));
        } finally {
            tester.stop();
        }
    }
}
