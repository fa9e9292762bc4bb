package com.quadarix.baseView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.quadarix.model.AreaCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class RetrievalTagListViewTest {

    private static ArrayList column(String... names) {
        ArrayList list = new ArrayList();
        for (String name : names) {
            AreaCode code = new AreaCode();
            code.name = name;
            list.add(code);
        }
        return list;
    }

    private static void press(RetrievalTagListView view, int code) {
        long now = SystemClock.uptimeMillis();
        view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        // lets the focus animations end
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void columnsMoveAndSelectBeforeAndAfterARestoredSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RetrievalTagListView view = new RetrievalTagListView(activity);
        activity.setContentView(view);
        RecordingResultListener callback = new RecordingResultListener();
        view.setKeyEventCB(callback);
        ArrayList data = new ArrayList();
        data.add(column("All", "Drama", "Comedy", "Action"));
        data.add(column("All", "2024", "2023"));
        view.setTagData(data, null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        view.setFocus(true);

        press(view, KeyEvent.KEYCODE_DPAD_DOWN);
        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, view.getColumnSelectIndex(0));
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, view.getTagFocusIndex());
        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, view.getColumnSelectIndex(1));
        // right on the last column goes to the poster area
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList(4, 4, 2), callback.results);

        // a saved filter is shown again, then the page's refresh resets the highlights
        view.selectItem(0, 2);
        view.clearSelections();
        view.refreshLayout();
        view.setFocus(true);
        assertEquals(0, view.getTagFocusIndex());
        press(view, KeyEvent.KEYCODE_DPAD_DOWN);
        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(3, view.getColumnSelectIndex(0));
        // the second column takes the row over, down to its last row
        press(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(view, KeyEvent.KEYCODE_DPAD_UP);
        press(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, view.getColumnSelectIndex(1));
        assertEquals(Arrays.asList(4, 4, 2, 4, 4), callback.results);
    }
}
