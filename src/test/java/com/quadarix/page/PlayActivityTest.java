package com.quadarix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Window;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.helper.AppSettings;
import com.quadarix.middleware.agent.AgentManager;
import com.quadarix.model.PageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlayActivityTest {

    private ContentServer server;
    private SingleActivity activity;
    static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void setUp() throws Exception {
        server = StartDriver.startServer();
        // The stream parser's scripts, as an earlier run would have downloaded them: the server's
        // programme pages go through its site module, every other address plays as it is.
        StartDriver.installScripts(server);
        players.clear();
        ShadowMediaPlayer.setCreateListener(new SettingIconTest.PlayerList(players));
        activity = StartDriver.launch();
        StartDriver.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String stream(String code) {
        return "http://127.0.0.1:" + ContentServer.PORT + "/media/live/" + code + ".m3u8";
    }

    // StartDriver.settle also does the device's part: the video surfaces the player put on screen get created.
    void settle() throws Exception {
        StartDriver.settle();
    }

    // A key goes to the window in front: a dialog while one shows, else the activity.
    void press(int code) throws Exception {
        long now = SystemClock.uptimeMillis();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Window.Callback window = dialog != null && dialog.isShowing() ? dialog : activity;
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        settle();
    }

    // The address that the last player the app made is playing.
    static DataSource playing() {
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        return Shadows.shadowOf(player).getDataSource();
    }

    @Test
    public void liveChannelsComeFromTheServerAndKeysChangeTheChannel() throws Exception {
        String[] codes = {"citynews", "worldreport", "sportsone", "cartoontime"};
        for (int i = 0; i < codes.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream(codes[i])), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        }
        // What the home page's live category sends (HomeCategoryView -> HomeMessageHandler).
        PageInfo params = new PageInfo();
        params.title = "live";
        params.language = "live";
        NavController.pushPage(16, params);
        settle();
        // The first channel of the server's list plays, under the first-time operating tips and
        // with the channel list shown; OK closes the tips.
        assertEquals(DataSource.toDataSource(stream("citynews")), playing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // In the list, DOWN moves the focus and OK plays the focused channel.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(DataSource.toDataSource(stream("citynews")), playing());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(DataSource.toDataSource(stream("sportsone")), playing());

        // BACK hides the list; then DOWN plays the channel before and UP the one after.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(NavController.getCurrentPage() instanceof PlayActivity);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(DataSource.toDataSource(stream("worldreport")), playing());
        // Two quick presses switch once, to the channel two further on.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0));
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP, 0));
        }
        settle();
        assertEquals(DataSource.toDataSource(stream("cartoontime")), playing());
        // A digit picks the channel of that number once the input times out.
        press(KeyEvent.KEYCODE_2);
        assertEquals(DataSource.toDataSource(stream("worldreport")), playing());
    }

    @Test
    public void onTheThirdPartyPlayerALiveChannelPlaysItsPlaylistSegmentBySegment() throws Exception {
        // The box's part: its GPU, the engine's decoder library, full-HD pictures from any address.
        StartDriver.installDecoder(server);
        ShadowMediaPlayer.setMediaInfoProvider(new StartDriver.AnyStream());
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
                ReflectionHelpers.setField(shadow, "videoWidth", 1920);
                ReflectionHelpers.setField(shadow, "videoHeight", 1080);
            }
        });
        // The live operating tips were seen before.
        AppSettings.getInstance().setOperatingInstruction(13, false);
        PageInfo params = new PageInfo();
        params.title = "live";
        params.language = "live";
        NavController.pushPage(16, params);
        settle();
        assertEquals(DataSource.toDataSource(stream("citynews")), playing());

        // MENU, down to the player row, into it, down to the third-party player, OK.
        press(KeyEvent.KEYCODE_MENU);
        for (int i = 0; i < 3; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // To the next channel and back: City News starts again on the player it was left on, which plays the
        // server's playlist of the channel one segment after another.
        press(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        String address = ReflectionHelpers.getField(playing(), "dataSource");
        assertTrue(address, address.matches("http://127\\.0\\.0\\.1:18080/media/live/citynews_\\d+\\.ts"));
    }

    @Test
    public void aProgrammePageIsResolvedByTheScriptsAndPlaysThroughTheLocalAgent() throws Exception {
        // OK passes the start image; the middleware starts with its http agent.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        String source = "http://127.0.0.1:" + ContentServer.PORT + "/media/mo007.m3u8";
        String agent = AgentManager.getInstance().getProxyUrl() + "&url=" + URLEncoder.encode(source, "UTF-8") + "&curExt=m3u8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(agent), new ShadowMediaPlayer.MediaInfo(5700000, 10));
        // Rain City's source is its page on the server, which the server's site module resolves to
        // its HLS playlist for the http agent; OK on the detail page plays it.
        PageInfo params = new PageInfo();
        params.cover = "mo007";
        params.title = "movie";
        NavController.pushPage(4, params);
        settle();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(DataSource.toDataSource(agent), playing());

        // The agent serves the server's playlist with its segments on the agent, and relays them.
        String playlist = new String(read(agent), "UTF-8");
        assertTrue(playlist, playlist.startsWith("#EXTM3U") && playlist.contains("#EXT-X-ENDLIST"));
        String first = playlist.split("#EXTINF:[^\n]*\n")[1].split("\n")[0];
        assertTrue(first, first.startsWith(AgentManager.getInstance().getProxyUrl() + "&url="
                + URLEncoder.encode("http://127.0.0.1:" + ContentServer.PORT + "/media/mo007_0.ts", "UTF-8")));
        assertEquals(188 * 10, read(first).length);
    }

    static byte[] read(String address) throws Exception {
        InputStream in = new URL(address).openStream();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            all.write(buf, 0, n);
        }
        in.close();
        return all.toByteArray();
    }

    static DataSource media(String sid) {
        return DataSource.toDataSource("http://127.0.0.1:" + ContentServer.PORT + "/media/" + sid + ".mp4");
    }

    @Test
    public void aProgrammePlaysFromItsDetailAndTheMenuChoosesAnotherEpisode() throws Exception {
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.addMediaInfo(media("tv001_e" + i), new ShadowMediaPlayer.MediaInfo(1800000, 10));
        }
        // What a channel list's poster gives for a series (ProgramItemClickListener).
        PageInfo params = new PageInfo();
        params.cover = "tv001";
        params.title = "tv";
        params.author = "Family Courtyard";
        NavController.pushPage(4, params);
        settle();
        // OK on the detail page plays the first episode.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(NavController.getCurrentPage() instanceof PlayActivity);
        // The first play shows the operating tips (once, for the app's settings object, which the tests of this
        // class share); OK closes them and playing starts.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            press(KeyEvent.KEYCODE_DPAD_CENTER);
        }
        assertEquals(media("tv001_e1"), playing());

        // MENU opens the play menu on its first row (source); DOWN goes to the episodes, RIGHT
        // into their list, DOWN to episode 2 and OK plays it.
        press(KeyEvent.KEYCODE_MENU);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(media("tv001_e2"), playing());
    }

    // A movie's detail page (what a channel list's poster gives), OK on its play button; the first play shows the
    // operating tips, which OK closes.
    private void playMountainRoad() throws Exception {
        ShadowMediaPlayer.addMediaInfo(media("mo001"), new ShadowMediaPlayer.MediaInfo(5700000, 10));
        PageInfo params = new PageInfo();
        params.cover = "mo001";
        params.title = "movie";
        NavController.pushPage(4, params);
        settle();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            press(KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }

    @Test
    public void aMoviePlaysFromItsDetailAndOkPausesAndResumes() throws Exception {
        playMountainRoad();
        assertEquals(media("mo001"), playing());
        MediaPlayer player = players.get(players.size() - 1);
        // OK pauses the player; OK again plays on.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.isPlaying());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isPlaying());
    }

    @Test
    public void heldRightAndLeftSeekFromThePosition() throws Exception {
        playMountainRoad();
        MediaPlayer player = players.get(players.size() - 1);
        Shadows.shadowOf(player).setCurrentPosition(600000);
        settle();
        // OK shows the pause view, whose seek bar stands at the position.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("00:10:0"));
        // A held RIGHT moves the seek bar on from there, and the player follows once it hides; a held LEFT
        // moves it back.
        int before = player.getCurrentPosition();
        StartDriver.press(activity, "RIGHT+");
        settle();
        int after = player.getCurrentPosition();
        assertTrue(before + " -> " + after, after > before + 20000);
        StartDriver.press(activity, "LEFT+");
        settle();
        assertTrue(after + " -> " + player.getCurrentPosition(), player.getCurrentPosition() < after - 20000);
    }

    @Test
    public void aPosterWallItemOpensDanmuPlay() throws Exception {
        // What a home item of link type 8 sends (PosterRowView); the start image is passed first.
        ShadowMediaPlayer.addMediaInfo(media("ho003"), new ShadowMediaPlayer.MediaInfo(600000, 10));
        StartDriver.press(activity, "OK");
        PageInfo params = new PageInfo();
        params.cover = "danmu";
        NavController.pushPage(20, params);
        settle();
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Street Food"));
        // OK opens the focused short video's danmu play: the programme plays and its comments run over it.
        StartDriver.press(activity, "OK");
        assertEquals(21, NavController.getCurrentLevel());
        assertEquals(media("ho003"), playing());
        texts.clear();
        for (Object danmu : (List<?>) ReflectionHelpers.getField(activity.findViewById(R.id.play_danmuView), "danmus")) {
            texts.add((String) ReflectionHelpers.getField(danmu, "text"));
        }
        assertTrue(texts.toString(), texts.contains("Now I am hungry."));
    }

    @Test
    public void aPhonePushPlaysAMovieAndThenLiveTv() throws Exception {
        ShadowMediaPlayer.addMediaInfo(media("mo001"), new ShadowMediaPlayer.MediaInfo(5700000, 10));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("sportsone")), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        // OK passes the start image; on the home page, the phone sends to the app's local server the
        // programme, the sid to play and its type.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        StartDriver.phone("Action=pushplay&name=mo001&url=mo001&type=movie");
        settle();
        assertEquals(8, NavController.getCurrentLevel());
        assertEquals(media("mo001"), playing());
        // A pushed channel turns the player to live TV (its operating tips were seen before; the tips
        // dialog, kept by CommonUtil from an earlier test's app, can't be shown again here).
        AppSettings.getInstance().setOperatingInstruction(13, false);
        StartDriver.phone("Action=pushplay&name=lv003&url=lv003&type=live");
        settle();
        assertEquals(DataSource.toDataSource(stream("sportsone")), playing());
    }

    @Test
    public void theHomeRowsLiveLinkPlaysItsChannel() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("citynews")), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        // Live's operating tips were seen before (as in the phone push above, CommonUtil keeps their dialog).
        AppSettings.getInstance().setOperatingInstruction(13, false);
        // OK passes the start image; three steps right on the recommend row reach the wide pair whose lower half is
        // its live link (type 7), City News.
        StartDriver.walk(activity, "OK WAIT RIGHT RIGHT RIGHT DOWN OK");
        assertEquals(16, NavController.getCurrentLevel());
        assertEquals(DataSource.toDataSource(stream("citynews")), playing());
    }

    @Test
    public void theHomeRowsMvSubjectLinkPlaysItsFirstMv() throws Exception {
        ShadowMediaPlayer.addMediaInfo(media("mv001"), new ShadowMediaPlayer.MediaInfo(240000, 10));
        // its operating tips were seen before (the tips dialog, kept by CommonUtil, can't be shown again here)
        AppSettings.getInstance().setOperatingInstruction(10, false);
        // the wide pair after six steps right: its lower half is the MV subject link (type 11), whose first page is asked first
        StartDriver.walk(activity, "OK WAIT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT DOWN OK WAIT");
        assertEquals(8, NavController.getCurrentLevel());
        // the player starts once the device has made its video surface
        for (int i = 0; i < 10 && players.isEmpty(); i++) {
            settle();
        }
        assertEquals(media("mv001"), playing());
    }

    @Test
    public void theHomeRowsLiveDanmuLinkPlaysItsChannel() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("citynews")), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        // the row's last item, ten steps right: the live danmu link (type 24) of City News
        StartDriver.walk(activity, "OK WAIT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT OK WAIT");
        assertEquals(21, NavController.getCurrentLevel());
        assertEquals(DataSource.toDataSource(stream("citynews")), playing());
    }

    @Test
    public void aPhonesDanmuCommentRunsOverTheLiveDanmuPlay() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("citynews")), new ShadowMediaPlayer.MediaInfo(3600000, 10));
        StartDriver.walk(activity, "OK WAIT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT OK WAIT");
        // a red comment from the phone, which the server's check passes as valid
        String comment = URLEncoder.encode("{\"danmuComment\":\"{\\\"comments\\\":\\\"HelloTV\\\",\\\"color\\\":\\\"16711680\\\"}\"}", "UTF-8");
        StartDriver.walk(activity, "PHONE:Action=event&eventType=103&params=" + comment + " WAIT");

        List<String> texts = new ArrayList<String>();
        for (Object danmu : (List<?>) ReflectionHelpers.getField(activity.findViewById(R.id.play_danmuView), "danmus")) {
            texts.add((String) ReflectionHelpers.getField(danmu, "text"));
        }
        assertTrue(texts.toString(), texts.contains("HelloTV"));
    }

    @Test
    public void aPhonesDanmuPushReportsTheWatchTimeOfTheProgrammeItLeaves() throws Exception {
        ShadowMediaPlayer.addMediaInfo(media("ho003"), new ShadowMediaPlayer.MediaInfo(600000, 10));
        ShadowMediaPlayer.addMediaInfo(media("ho002"), new ShadowMediaPlayer.MediaInfo(600000, 10));
        String push = "PHONE:Action=event&eventType=103&params=";
        String json = "{\"danmuPushPLAY\":\"{\\\"sid\\\":\\\"%s\\\",\\\"linkType\\\":1}\"}";
        StartDriver.walk(activity, "OK WAIT " + push + URLEncoder.encode(String.format(json, "ho003"), "UTF-8") + " WAIT");
        assertEquals(media("ho003"), playing());
        ShadowLog.clear();
        StartDriver.walk(activity, push + URLEncoder.encode(String.format(json, "ho002"), "UTF-8") + " WAIT");
        assertEquals(media("ho002"), playing());
        // the play log of the switch: title, pid and sid of the programme that was watched
        List<String> reports = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("uploadLog")) {
            if (item.msg.startsWith("type:play")) {
                reports.add(item.msg);
            }
        }
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("-hot-ho003-ho003-"));
    }

    @Test
    public void okOnADriveVideoPlaysTheDriveFile() throws Exception {
        StartDriver.installDecoder(server);
        File clip = new File(activity.getFilesDir(), "cloud/apps/moretv/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(clip).toString()), new ShadowMediaPlayer.MediaInfo(60000, 10));
        // the phone's push of the video signs in to the drive; home's 百度云 tile then opens the app folder's listing
        String push = "PHONE:Action=event&eventType=102&params=" + URLEncoder.encode(
                "{\"action\":\"0\",\"title\":\"clip.mp4\",\"path\":\"/apps/moretv/clip.mp4\",\"account\":\"TV user\"}", "UTF-8");
        for (String key : new String[] {"OK", "WAIT", push, "WAIT", "WAIT", "WAIT", "WAIT", "WAIT", "BACK", "WAIT"}) {
            StartDriver.press(activity, key);
        }
        // its operating tips were seen before (the tips dialog, kept by CommonUtil, would stay up into a later test's app)
        AppSettings.getInstance().setOperatingInstruction(10, false);
        for (String key : "DOWN DOWN DOWN DOWN RIGHT RIGHT RIGHT OK WAIT OK".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertEquals(8, NavController.getCurrentLevel());
        // the player starts once the device has made its video surface
        for (int i = 0; i < 10 && players.isEmpty(); i++) {
            settle();
        }
        assertEquals(DataSource.toDataSource(Uri.fromFile(clip).toString()), playing());
    }
}
