package com.quadarix.page;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.NavController;
import com.quadarix.baseView.feedback.FeedbackTimeWarningView;
import com.quadarix.model.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The detail page (level 4): a related programme opens inside the page, BACK returns to the first
 * programme, and the next BACK leaves the page; MENU opens feedback (level 33), and its help.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DetailPageTest {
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
    public void relatedProgrammeOpensInPlaceAndBackWalksBack() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.cover = "mo001";
        params.title = "movie";
        NavController.pushPage(4, params);
        StartDriver.settle();
        assertTrue(texts(activity).contains("Mountain Road"));

        // DOWN opens the related panel, RIGHT enters it, OK opens its first programme
        StartDriver.press(activity, "DOWN");
        StartDriver.press(activity, "RIGHT");
        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("River Town"));
        assertFalse(texts(activity).contains("Mountain Road"));

        StartDriver.press(activity, "BACK");
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Mountain Road-연관영화"));

        StartDriver.press(activity, "BACK");
        assertTrue(NavController.getCurrentLevel() <= 1);
    }

    @Test
    public void menuOpensFeedbackThatSendsTheProgrammeAndAHeldMenuReopensItDuringTheRecording() throws Exception {
        SingleActivity activity = openFeedback();
        assertEquals(33, NavController.getCurrentLevel());
        // it opens on the programme problems: the one left, then the button sends it with the programme's code
        StartDriver.press(activity, "LEFT");
        StartDriver.press(activity, "OK");
        StartDriver.press(activity, "OK");
        assertTrue(server.received().toString(), server.received().toString().contains("\"sid\":\"tv001\""));
        StartDriver.press(activity, "WAIT");
        assertEquals(4, NavController.getCurrentLevel());

        StartDriver.press(activity, "MENU");
        // the playback problem above, then the button under it: leave and record
        StartDriver.press(activity, "UP");
        StartDriver.press(activity, "OK");
        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(FeedbackTimeWarningView.getInstance().isInCountdown());

        StartDriver.press(activity, "MENU+");
        assertEquals(33, NavController.getCurrentLevel());
        FeedbackTimeWarningView.getInstance().reset();
    }

    @Test
    public void feedbacksHelpOpensTheHelpPage() throws Exception {
        SingleActivity activity = openFeedback();

        // down past the problems to 查看帮助
        StartDriver.press(activity, "DOWN");
        StartDriver.press(activity, "DOWN");
        StartDriver.press(activity, "OK");
        assertEquals(18, NavController.getCurrentLevel());
        String url = Shadows.shadowOf(((WebViewPage) NavController.getCurrentPage()).mWebView).getLastLoadedUrl();
        InputStream help = RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()));
        String text = new Scanner(help, "UTF-8").useDelimiter("\\A").next();
        help.close();
        assertTrue(text.contains("意见反馈"));
    }

    @Test
    public void feedbacksDownUnderAClosedCodeGoesToTheHelp() throws Exception {
        SingleActivity activity = openFeedback();

        // the one left shows the button, UP returns to the problems; the one right shows a code, BACK closes it
        for (String key : new String[] {"LEFT", "OK", "UP", "RIGHT", "OK", "BACK"}) {
            StartDriver.press(activity, key);
        }
        assertEquals(33, NavController.getCurrentLevel());
        // the button is hidden again, so DOWN goes to 查看帮助
        StartDriver.press(activity, "DOWN");
        StartDriver.press(activity, "OK");
        assertEquals(18, NavController.getCurrentLevel());
    }

    @Test
    public void movieDetailListsDirectorAndActorsAfterTheCommentsRow() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.cover = "mo001";
        params.title = "movie";
        NavController.pushPage(4, params);
        StartDriver.settle();
        assertTrue(texts(activity).contains("Actor 2 / Actor 5"));
        // play, related, comments: the comments row shows the programme's comments
        StartDriver.press(activity, "DOWN");
        StartDriver.press(activity, "DOWN");
        assertTrue(texts(activity).contains("A quiet, lovely film."));

        // the director's and actors' rows follow: the first opens Director 2's album, the second Actor 2's panel
        StartDriver.press(activity, "DOWN");
        assertTrue(texts(activity).containsAll(Arrays.asList("职业: Director", "Weekend Kitchen")));
        StartDriver.press(activity, "DOWN");
        List<String> texts = texts(activity);
        assertTrue(texts.containsAll(Arrays.asList("Director 2", "Actor 5", "职业: Actor")));
        assertEquals(2, Collections.frequency(texts, "Actor 2"));
    }

    @Test
    public void varietyCollectButtonIsLabelled() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.cover = "zo001";
        params.title = "zongyi";
        NavController.pushPage(4, params);
        StartDriver.settle();
        assertTrue(texts(activity).contains(activity.getString(R.string.detail_collect_variety)));

        StartDriver.press(activity, "UP");
        StartDriver.press(activity, "OK");
        assertTrue(texts(activity).contains(activity.getString(R.string.detail_cancel_collect)));
    }

    @Test
    public void actorAlbumItemOpensItsProgrammesDetail() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.shareUrl = "Actor 2";
        NavController.pushPage(6, params);
        StartDriver.settle();
        assertTrue(texts(activity).contains("Mountain Road"));

        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Director 2"));
    }

    @Test
    public void subjectItemOpensItsDetail() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.cover = "sub_winter";
        params.title = "subject";
        NavController.pushPage(15, params);
        StartDriver.settle();

        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertEquals("movie", NavController.getPageInfo().title);
        assertTrue(texts(activity).contains("Director 4"));
    }

    @Test
    public void subscriptionItemOpensItsDetailAndCountIsShown() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        PageInfo params = new PageInfo();
        params.cover = "comedy";
        NavController.pushPage(40, params);
        // AccountHttpHelper's queue takes a request up to a second after it is posted, then the list is fetched
        for (int i = 0; i < 5 && !texts(activity).contains("共10部"); i++) {
            StartDriver.settle();
        }
        assertTrue(texts(activity).contains("共10部"));

        StartDriver.press(activity, "OK");
        assertEquals(4, NavController.getCurrentLevel());
        assertTrue(texts(activity).contains("Director 2"));
    }

    /** Past the start image (the app's services start), tv001's detail, then MENU: its feedback page. */
    private static SingleActivity openFeedback() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        StartDriver.press(activity, "OK");
        PageInfo params = new PageInfo();
        params.cover = "tv001";
        params.title = "tv";
        NavController.pushPage(4, params);
        StartDriver.settle();
        StartDriver.press(activity, "MENU");
        return activity;
    }

    private static List<String> texts(SingleActivity activity) {
        List<String> texts = new ArrayList<String>();
        PageLevelsTest.collectTexts(activity.findViewById(R.id.activity_single_anchor), texts);
        return texts;
    }
}
