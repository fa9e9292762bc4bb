package com.quadarix.baseView.mycollect;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.helper.DataManager;
import com.quadarix.model.ShareInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ContentServer;

/**
 * The player's MV chart: the years of the chart above, the weeks of the shown year below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MVTopRankViewTest {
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
    public void okOnAWeekSelectsTheShownYearAndThatWeek() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        MVTopRankView view = new MVTopRankView(activity);
        final List<String> selected = new ArrayList<String>();
        view.setOnSpisodeSelectedListener(new OnTitlePairSelectedListener() {
            public void onSelect(String first, String second) {
                selected.add(first);
                selected.add(second);
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        view.show("MV chart", "mv_top", "", "");
        for (int i = 0; i < 20 && view.getVisibility() != View.VISIBLE; i++) {
            StartDriver.settle();
        }
        StartDriver.settle();
        String year = ((ShareInfo) DataManager.getInstance().getRankList().get(0)).value;

        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        assertEquals(4, view.contentGrid.getCount());
        assertEquals(year + " 1", selected.get(0) + " " + selected.get(1));
    }
}
