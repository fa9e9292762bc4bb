package com.quadarix.baseView.detailsPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.helper.DataManager;
import com.quadarix.model.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ContentServer;

/**
 * The detail page's left column, filled with a programme's detail from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailLeftViewTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static AbstractDetailLeftView leftView(View view) {
        if (view instanceof AbstractDetailLeftView) {
            return (AbstractDetailLeftView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbstractDetailLeftView found = leftView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void movieDetailFillsTheLeftColumnAndKeysMoveThroughItsTabs() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.cover = "mo001";
        params.title = "Mountain Road";
        NavController.pushPage(4, params);
        StartDriver.settle();

        AbstractDetailLeftView left = leftView(activity.getWindow().getDecorView());
        assertTrue(left instanceof MovieDetailLeftView);
        assertEquals("mo001", left.detailInfo.sid);
        // the page opens with the play row focused
        assertEquals(1, left.focusIndex);

        StartDriver.press(activity, "UP");
        assertEquals(0, left.focusIndex);
        StartDriver.press(activity, "OK");
        assertTrue(left.isCollected);
        assertTrue(DataManager.getInstance().containsCollect("movie", "mo001"));

        StartDriver.press(activity, "DOWN");
        StartDriver.press(activity, "DOWN");
        assertEquals(2, left.focusIndex);
        StartDriver.press(activity, "UP");
        StartDriver.press(activity, "OK");
        assertEquals(8, NavController.getCurrentLevel());
        assertEquals("mo001", NavController.getPageInfo().cover);
    }
}
