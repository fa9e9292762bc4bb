package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.app.NavController;
import com.quadarix.baseView.WatchHistoryView;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.DataManager;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayRecord;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import server.ContentServer;

/**
 * A programme played and stopped is in the history with its position, and playing it again
 * resumes there (VodPlayController -> DataManager history -> VodPlayController.loadPlayInfo); back
 * on the home page, its history row lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayHistoryResumeTest {
    private final PlayActivityTest host = new PlayActivityTest();

    @Before
    public void setUp() throws Exception {
        host.setUp();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    private static MediaPlayer player() {
        return PlayActivityTest.players.get(PlayActivityTest.players.size() - 1);
    }

    // The user's history as the server replacement lists it back.
    private static JSONObject serverHistory() throws Exception {
        URL url = new URL("http://127.0.0.1:" + ContentServer.PORT + "/user/history/list?uid="
                + AppConfig.getInstance().getLoginUserId());
        InputStream in = url.openStream();
        String text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(text);
    }

    private void playFromDetail() throws Exception {
        PageInfo params = new PageInfo();
        params.cover = "tv001";
        params.title = "tv";
        params.author = "Family Courtyard";
        NavController.pushPage(4, params);
        host.settle();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(NavController.getCurrentPage() instanceof PlayActivity);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }

    @Test
    public void aStoppedProgrammeResumesWhereItStopped() throws Exception {
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.addMediaInfo(PlayActivityTest.media("tv001_e" + i), new ShadowMediaPlayer.MediaInfo(1800000, 10));
        }
        playFromDetail();
        assertEquals(PlayActivityTest.media("tv001_e1"), PlayActivityTest.playing());
        Shadows.shadowOf(player()).setCurrentPosition(600000);
        host.settle();
        // BACK shows the exit panel with the focus on its exit button; OK leaves the player.
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(NavController.getCurrentPage() instanceof AllDetailPageActivity);
        PlayRecord record = DataManager.getInstance().getPlayRecord("tv001");
        assertEquals("tv001_e1", record.currentEpisodeSid);
        assertTrue(record.playPosition >= 600000);
        // The play record went to the server with the programme, its position and its length.
        JSONObject uploaded = serverHistory().getJSONArray("data").getJSONObject(0);
        assertEquals("tv001", uploaded.getString("sid"));
        assertTrue(uploaded.getInt("second") >= 600000);
        assertEquals(1800000, uploaded.getInt("totalSecond"));

        playFromDetail();
        assertEquals(PlayActivityTest.media("tv001_e1"), PlayActivityTest.playing());
        assertTrue(Shadows.shadowOf(player()).getCurrentPositionRaw() >= 600000);
    }

    @Test
    public void aPlayedProgrammeIsOnTheHomeHistoryRow() throws Exception {
        ShadowMediaPlayer.addMediaInfo(PlayActivityTest.media("tv001_e1"), new ShadowMediaPlayer.MediaInfo(1800000, 10));
        // OK passes the start image to the home page
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        playFromDetail();
        host.press(KeyEvent.KEYCODE_BACK);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.press(KeyEvent.KEYCODE_BACK);

        assertEquals(1, NavController.getCurrentLevel());
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(find(NavController.getActivity().getWindow().getDecorView(), WatchHistoryView.class), texts);
        assertTrue(texts.toString(), texts.contains("Family Courtyard"));
    }

    private static View find(View view, Class type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
