package com.quadarix.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.dralavan.moa.StartDriver;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.model.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import server.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Pushes each level that PageFrame.createPage builds (start, home and the play levels 8, 16 and 21
 * aside) from a fresh launch, with the params the app's own callers pass for it, and checks that
 * its page is current, its view is attached under the anchor and shows what it asked the server
 * for; BACK then leaves it for the start page below.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PageLevelsTest {

    // level, params (field, value pairs), page class, a text the page shows from the server's
    // answer (null: the server replacement serves no data for it), whether it attaches a view
    // before its data arrives, the BACK presses that leave it
    @ParameterizedRobolectricTestRunner.Parameters(name = "level {0} {2}")
    public static Collection<Object[]> levels() {
        return Arrays.asList(new Object[][] {
            // channel lists: HomeCategoryView sends the category tag as title
            // their tags are those the channel's programmes carry
            {2, new String[] {"title", "movie", "extra", ""}, ProgramListPage.class, "comedy", true, 1},
            {2, new String[] {"title", "mv", "extra", ""}, ShortProgramListPage.class, "comedy", true, 1},
            {3, new String[] {"title", "movie", "cover", "", "language", "movie"}, RetrievalPage.class, "Night Ferry", true, 1},
            // programme pages: the sid travels in cover, the actor name in shareUrl
            {4, new String[] {"cover", "mo001", "title", "movie"}, AllDetailPageActivity.class, "Mountain Road", true, 1},
            {6, new String[] {"shareUrl", "Actor 2"}, ActorAlbumActivity.class, "Mountain Road", true, 1},
            {15, new String[] {"cover", "sub_winter", "title", "subject"}, SubjectPage.class, "The Long Winter", true, 1},
            {20, new String[] {"cover", "danmuzhuanqu", "title", "Danmu"}, PosterWallPage.class, null, true, 1},
            // KidsMusicRecPanelView passes the item type as rank; 17 browses a kids site
            {29, new String[] {"cover", "kids_song", "title", "kids", "rank", "17"}, ProgramBrowsePage.class, "Twinkle Little Star", true, 1},
            {40, new String[] {"cover", "comedy"}, SubscribePage.class, "Mountain Road", true, 1},
            // search
            {5, new String[] {}, KeypadSearchPage.class, "Mountain Road", true, 1},
            {27, new String[] {"shareUrl", "Mountain"}, SearchPage.class, "Mountain Road", true, 1},
            // the user's lists and settings
            {7, new String[] {}, HistoryPage.class, null, true, 1},
            {10, new String[] {}, SettingActivity.class, null, true, 1},
            {19, new String[] {}, CloudPage.class, null, true, 1},
            {33, new String[] {}, FeedbackPage.class, null, true, 1},
            {37, null, NearbyPage.class, null, true, 1},
            {38, new String[] {"language", "otherswatch"}, EveryOneWatchingPage.class, "Little Panda", true, 1},
            {39, new String[] {}, AccountSettingPage.class, null, true, 1},
            {18, new String[] {"cover", "http://127.0.0.1:18080/jingcai/index.html"}, WebViewPage.class, null, true, 1},
            {28, new String[] {}, AppRecommendPage.class, "Music Player", true, 1},
            // sports
            {22, new String[] {"pageUrl", "football", "subtitle", "league"}, SportPage.class, null, true, 1},
            {23, new String[] {}, SportHomeFragment.class, "Daily News Clip", true, 1},
            {24, new String[] {"contentType", "worldcup"}, WorldCupPage.class, null, true, 1},
            {25, new String[] {"title", "sports"}, SongCollectListPage.class, null, true, 1},
            // the first BACK closes the picture caption, the second leaves
            {26, new String[] {"cover", "al001", "author", "Derby day", "title", "sports"}, PicStorePage.class, "Derby day", true, 2},
            // kids
            {30, new String[] {}, KidsHomePage.class, null, false, 1},
            {31, new String[] {"pageUrl", "kids_song"}, KidsHistoryView.class, null, false, 1},
            {32, null, KidsPage.class, null, true, 1},
            {34, new String[] {"title", "kids"}, SongCollectListPage.class, null, true, 1},
            {35, new String[] {"title", "kids", "pageUrl", "kids_all"}, KidsAnimPage.class, null, true, 1},
            {36, new String[] {}, KidsHistoryPage.class, null, true, 1},
        });
    }

    private final int level;
    private final String[] params;
    private final Class pageClass;
    private final String shown;
    private final boolean attachesAtOnce;
    private final int backs;
    private ContentServer server;

    public PageLevelsTest(int level, String[] params, Class pageClass, String shown, boolean attachesAtOnce,
            int backs) {
        this.level = level;
        this.params = params;
        this.pageClass = pageClass;
        this.shown = shown;
        this.attachesAtOnce = attachesAtOnce;
        this.backs = backs;
    }

    @Before
    public void startServer() throws Exception {
        server = StartDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pushShowsAndBackLeaves() throws Exception {
        SingleActivity activity = StartDriver.launch();
        StartDriver.settle();
        NavController.pushPage(level, params(params));
        StartDriver.settle();

        assertEquals(level, NavController.getCurrentLevel());
        BasePage page = NavController.getCurrentPage();
        assertSame(pageClass, page.getClass());
        ViewGroup anchor = (ViewGroup) activity.findViewById(R.id.activity_single_anchor);
        if (attachesAtOnce) {
            assertTrue(anchor.getChildCount() == 1 && anchor.getChildAt(0).isAttachedToWindow());
        }
        if (shown != null) {
            List<String> texts = new ArrayList<String>();
            collectTexts(anchor, texts);
            // the app's request queue may still be busy with the launch's own requests
            for (int i = 0; i < 3 && !texts.contains(shown); i++) {
                StartDriver.settle();
                texts.clear();
                collectTexts(anchor, texts);
            }
            assertTrue(texts.toString(), texts.contains(shown));
        }

        for (int i = 0; i < backs; i++) {
            assertSame(page, NavController.getCurrentPage());
            StartDriver.press(activity, "BACK");
        }
        assertNotSame(page, NavController.getCurrentPage());
        assertTrue("left for the start page or the home page it opens", NavController.getCurrentLevel() <= 1);
    }

    static PageInfo params(String[] pairs) throws Exception {
        if (pairs == null) {
            return null;
        }
        PageInfo params = new PageInfo();
        for (int i = 0; i < pairs.length; i += 2) {
            Field field = PageInfo.class.getField(pairs[i]);
            field.set(params, field.getType() == int.class ? (Object) Integer.valueOf(pairs[i + 1]) : pairs[i + 1]);
        }
        return params;
    }

    // The texts of the visible TextViews under view.
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
