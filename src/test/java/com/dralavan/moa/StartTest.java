package com.dralavan.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseView.HomeView;
import com.quadarix.baseView.cloud.CloudManager;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.DownloadProgressManager;
import com.quadarix.middleware.download2.DownloadManager;
import com.quadarix.model.CollectItem;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.PageResult;
import com.quadarix.page.AllDetailPageActivity;
import com.quadarix.page.CloudPage;
import com.quadarix.page.HomePage;
import com.quadarix.page.ShortProgramListPage;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartTest {

    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startReachesHomePageWithServerSections() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        assertEquals(0, NavController.getCurrentLevel());
        // First entry shows the start image until a key is pressed.
        StartDriver.press(activity, "OK");
        StartDriver.press(activity, "WAIT");
        assertEquals(1, NavController.getCurrentLevel());
        assertTrue(NavController.getCurrentPage() instanceof HomePage);
        // The recommend row shows the first section of the server's catalogue.
        assertTrue(shows(activity.getWindow().getDecorView(), "Mountain Road"));
    }

    @Test
    public void homeDataWithOnlyAnUnpairedWidePosterKeepsTheHomePage() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.walk(activity, "OK WAIT");
        // The home data comes again, its recommend row a lone wide poster that the row drops.
        EmptyPageItem wide = new EmptyPageItem();
        wide.type = 1;
        PageResult page = DataManager.getInstance().getDefaultPage();
        ArrayList items = page.items;
        page.items = new ArrayList(Arrays.asList(wide));
        try {
            homeView(activity.getWindow().getDecorView()).setPageFocus(HomeView.firstPageType);
            StartDriver.press(activity, "WAIT");
            assertEquals(1, NavController.getCurrentLevel());
        } finally {
            page.items = items;
        }
    }

    @Test
    public void homeCategoryOpensChannelListAndBackReturns() throws Exception {
        SingleActivity activity = StartDriver.launch();
        for (String key : "OK WAIT DOWN DOWN DOWN RIGHT RIGHT OK".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertEquals(2, NavController.getCurrentLevel());
        assertTrue(NavController.getCurrentPage() instanceof ShortProgramListPage);
        StartDriver.press(activity, "BACK");
        assertEquals(1, NavController.getCurrentLevel());
        assertTrue(NavController.getCurrentPage() instanceof HomePage);
    }

    @Test
    public void homePosterOpensDetailAndBackReturns() throws Exception {
        SingleActivity activity = StartDriver.launch();
        for (String key : "OK WAIT OK".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(NavController.getCurrentPage() instanceof AllDetailPageActivity);
        // The detail page shows the focused poster's programme, the first of the recommend row.
        assertTrue(shows(activity.getWindow().getDecorView(), "Mountain Road"));
        StartDriver.press(activity, "BACK");
        assertEquals(1, NavController.getCurrentLevel());
        assertTrue(NavController.getCurrentPage() instanceof HomePage);
    }

    @Test
    public void homeActorLinkOpensTheActorsAlbum() throws Exception {
        SingleActivity activity = StartDriver.launch();
        // six steps right on the recommend row reach its actor link (type 10)
        StartDriver.walk(activity, "OK WAIT RIGHT RIGHT RIGHT RIGHT RIGHT RIGHT OK WAIT");
        assertEquals(6, NavController.getCurrentLevel());
        assertTrue(shows(activity.getWindow().getDecorView(), "Actor 2"));
        assertTrue(shows(activity.getWindow().getDecorView(), "Mountain Road"));
    }

    @Test
    public void anAppThePhoneSetsUpIsReportedToItOnceInstalled() throws Exception {
        SingleActivity activity = StartDriver.launch();
        for (String key : "OK WAIT".split(" ")) {
            StartDriver.press(activity, key);
        }
        // The phone asks the TV to set up an app (event 107); the device then has it installed.
        StartDriver.press(activity, "PHONE:Action=event&eventType=107&params=" + URLEncoder.encode(
                "{\"appSetup\":\"http://127.0.0.1:" + ContentServer.PORT + "/media/app001.apk\"}", "UTF-8"));
        installerGets();
        StartDriver.press(activity, "BROADCAST:android.intent.action.PACKAGE_ADDED:package:org.example.music");
        // The phone's sync (event 106) reports the set-up as done.
        String sync = StartDriver.phone("Action=event&eventType=106&params=%7B%7D");
        assertTrue(sync, sync.contains("\"pushData\":{\"state\":3"));
    }

    @Test
    public void anAppSetUpThatFailedIsDownloadedWhenThePhoneAsksAgain() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.walk(activity, "OK WAIT");
        String setUp = "PHONE:Action=event&eventType=107&params=" + URLEncoder.encode(
                "{\"appSetup\":\"http://127.0.0.1:" + ContentServer.PORT + "/media/app002.apk\"}", "UTF-8");
        server.stop();
        StartDriver.press(activity, setUp);
        StartDriver.settle();
        server = StartDriver.startServer();
        StartDriver.press(activity, setUp);
        Intent install = installerGets();
        // the download singletons keep this app's context: a later test's app makes its own
        ReflectionHelpers.setStaticField(DownloadProgressManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        assertTrue(install != null);
    }

    @Test
    public void anAppInstalledFromAppRecommendIsDownloadedHandedToTheInstallerAndShownAdded() throws Exception {
        SingleActivity activity = StartDriver.launch();
        for (String key : "OK WAIT DOWN DOWN DOWN UP RIGHT OK WAIT DOWN OK".split(" ")) {
            StartDriver.press(activity, key);
        }
        // OK on the first app's install button downloads its package and hands it to the installer
        Intent install = installerGets();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(3100000, new File(install.getData().getPath()).length());
        // once the device has installed it (the stand-in installs no version: one older than offered), the button reads the new status
        StartDriver.press(activity, "BROADCAST:android.intent.action.PACKAGE_ADDED:package:org.example.music");
        assertTrue(shows(activity.getWindow().getDecorView(), "\uc5c5\uadf8\ub808\uc774\ub4dc"));
    }

    @Test
    public void signInSyncUploadsTheUsersCollects() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        String uid = AppConfig.getInstance().getLoginUserId();
        get("/user/collect/program/add?uid=" + uid + "&sid=tv001&browseEpisode=2");
        // a programme collected on this TV only: the collect records keep it
        CollectItem local = new CollectItem();
        local.sid = "mo001";
        local.contentType = "movie";
        local.title = "Mountain Road";
        local.episodeCount = "1";
        DataManager.getInstance().addCollect(true, local);
        AppSettings.getInstance().setSynNormalCollectData(false);
        activity.syncUserData();
        StartDriver.settle();

        assertTrue(AppSettings.getInstance().isNormalCollectSynced());
        String after = get("/user/collect/program/list?uid=" + uid);
        assertTrue(after, after.contains("\"sid\":\"tv001\"") && after.contains("\"episode\":\"2\""));
        assertTrue(after, after.contains("\"sid\":\"mo001\""));
    }

    // the package the app hands to the installer once its download is done (null: none within ten settles)
    private static Intent installerGets() throws Exception {
        Intent install = null;
        for (int i = 0; i < 10 && install == null; i++) {
            for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                install = Intent.ACTION_VIEW.equals(started.getAction()) ? started : install;
            }
            StartDriver.settle();
        }
        return install;
    }

    private static String get(String path) throws Exception {
        InputStream in = new URL("http://127.0.0.1:" + ContentServer.PORT + path).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    @Test
    public void aDriveFileThePhonePushesSignsInToTheDriveWhoseHomeTileListsTheAppFolder() throws Exception {
        SingleActivity activity = StartDriver.launch();
        // the drive stand-in's app folder, where it is by default
        File folder = new File(activity.getFilesDir(), "cloud/apps/moretv");
        folder.mkdirs();
        Files.write(new File(folder, "clip.mp4").toPath(), new byte[16]);
        Files.copy(new File("src/main/res/drawable/common_bgicon.png").toPath(), new File(folder, "photo.png").toPath());
        String push = "PHONE:Action=event&eventType=102&params=" + URLEncoder.encode(
                "{\"action\":\"0\",\"title\":\"photo.png\",\"path\":\"/apps/moretv/photo.png\",\"account\":\"TV user\"}", "UTF-8");
        for (String key : new String[] {"OK", "WAIT", push, "WAIT", "WAIT"}) {
            StartDriver.press(activity, key);
        }
        // not signed in: the page shows the sign-in QR code, polled every 5 s, then the drive's user
        assertTrue(NavController.getCurrentPage() instanceof CloudPage);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (String key : "WAIT WAIT WAIT".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertTrue(shows(activity.getWindow().getDecorView(), "TV user"));
        // home now has the 百度云 tile, after 资讯短片 on the category row's second line
        for (String key : "BACK WAIT DOWN DOWN DOWN DOWN RIGHT RIGHT RIGHT OK WAIT".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertEquals(19, NavController.getCurrentLevel());
        assertTrue(shows(activity.getWindow().getDecorView(), "clip.mp4"));
        // its pictures page lists the one picture
        for (String key : "RIGHT WAIT".split(" ")) {
            StartDriver.press(activity, key);
        }
        assertEquals("图片", ((TextView) activity.findViewById(R.id.pageNote)).getText().toString());
        assertEquals("（1）", ((TextView) activity.findViewById(R.id.pageNotePath)).getText().toString());
        // signed in, the phone's next push opens its picture
        for (String key : new String[] {"BACK", push, "WAIT", "WAIT"}) {
            StartDriver.press(activity, key);
        }
        assertTrue(shows(activity.getWindow().getDecorView(), "1/1"));
    }

    @Test
    public void aPictureThePhonePushesFromAFolderNotListedYetIsShown() throws Exception {
        SingleActivity activity = StartDriver.launch();
        File folder = new File(activity.getFilesDir(), "cloud/apps/moretv/holiday");
        folder.mkdirs();
        Files.copy(new File("src/main/res/drawable/common_bgicon.png").toPath(), new File(folder, "photo.png").toPath());
        String push = "PHONE:Action=event&eventType=102&params=" + URLEncoder.encode(
                "{\"action\":\"0\",\"title\":\"photo.png\",\"path\":\"/apps/moretv/holiday/photo.png\",\"account\":\"TV user\"}", "UTF-8");
        // the first push opens the cloud page, which signs in; the next one, on the page, has its folder fetched
        for (String key : new String[] {"OK", "WAIT", push, "WAIT", "WAIT", "WAIT", "WAIT", "WAIT", push, "WAIT"}) {
            StartDriver.press(activity, key);
        }
        boolean shown = shows(activity.getWindow().getDecorView(), "1/1");
        // the drive client, a singleton, keeps this app's files folder: a later test's app opens its own
        ReflectionHelpers.setStaticField(CloudManager.class, "instance", null);
        assertTrue(shown);
    }

    private static HomeView homeView(View view) {
        if (view instanceof HomeView) {
            return (HomeView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HomeView found = homeView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
