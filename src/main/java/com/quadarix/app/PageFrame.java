/*
 * Keeps one stack entry's level and an untyped attribute map, and maps a level to a new BasePage.
 * createPage also sets the activity shadow colour for most levels and then the theme background,
 * so building a page restyles the activity. It reads NavController's top-frame PageInfo for level
 * 2, so the frame must be pushed and its info stored first.
 */
package com.quadarix.app;

import android.graphics.drawable.Drawable;

import com.quadarix.model.PageInfo;
import com.quadarix.helper.AppConfig;
import com.quadarix.page.WebViewPage;
import com.quadarix.page.AccountSettingPage;
import com.quadarix.page.ActorAlbumActivity;
import com.quadarix.page.AllDetailPageActivity;
import com.quadarix.page.AppRecommendPage;
import com.quadarix.page.PosterWallPage;
import com.quadarix.page.CloudPage;
import com.quadarix.page.EveryOneWatchingPage;
import com.quadarix.page.FeedbackPage;
import com.quadarix.page.HistoryPage;
import com.quadarix.page.HomePage;
import com.quadarix.page.KidsAnimPage;
import com.quadarix.page.KidsPage;
import com.quadarix.page.KidsHistoryPage;
import com.quadarix.page.KidsHomePage;
import com.quadarix.page.KidsHistoryView;
import com.quadarix.page.SongCollectListPage;
import com.quadarix.page.NearbyPage;
import com.quadarix.page.SearchPage;
import com.quadarix.page.PicStorePage;
import com.quadarix.page.PlayPage;
import com.quadarix.page.ProgramListPage;
import com.quadarix.page.RetrievalPage;
import com.quadarix.page.KeypadSearchPage;
import com.quadarix.page.SettingActivity;
import com.quadarix.page.ShortProgramListPage;
import com.quadarix.page.ProgramBrowsePage;
import com.quadarix.page.SportHomeFragment;
import com.quadarix.page.SportPage;
import com.quadarix.page.StartPage;
import com.quadarix.page.SubjectPage;
import com.quadarix.page.SubscribePage;
import com.quadarix.page.PlayActivity;
import com.quadarix.page.WorldCupPage;
import com.dralavan.moa.R;

import java.util.HashMap;
import java.util.Map;

//页面存档
public class PageFrame {
    /**
     * Set only through setLevel, which PageStack.push calls when it creates the frame.
     */
    private int level;

    /**
     * NavController stores the opening PageInfo and the recovering flag here; names and values are
     * unchecked.
     */
    private Map attributes = new HashMap();

    public int getLevel() {
        return level;
    }

    void setLevel(int level) {
        this.level = level;
    }

    /**
     * Null when the name was never set.
     */
    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * Replaces any earlier value stored under the same name.
     */
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /**
     * Returns a new page for listed levels and null for unlisted ones such as 9 or 17, but applies
     * the background in every case.
     */
    public static BasePage createPage(int level) {
        BasePage view = null;
        switch (level) {
            // Levels 0 and 1 share the start/home shadow colour.
            case 0:
                NavController.setColorRes(R.color.color_homestartbg_shadow);
                view = new StartPage();
                break;
            case 1:
                NavController.setColorRes(R.color.color_homestartbg_shadow);
                // Level 1 is the frame backToHome unwinds to, and the only level given theme
                // variant 1.
                view = new HomePage();
                break;
            case 2:
                // Needs a top frame with PageInfo and a non-null title; "mv", "xiqu" and "hot" get
                // ShortProgramListPage, while e.g. "tv" gets ProgramListPage.
                NavController.setColorRes(R.color.color_commonbg_shadow);
                PageInfo params = NavController.getPageInfo();
                if (params.title.equals("mv") || params.title.equals("xiqu") || params.title.equals("hot")) {
                    view = new ShortProgramListPage();
                } else {
                    view = new ProgramListPage();
                }
                break;
            case 3:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new RetrievalPage();
                break;
            case 4:
                // Levels 4, 8, 16, 18, 21, 24, 25, 26, 29, 34 to 38 and 40 make no shadow call, so
                // the colour set for the previous page stays.
                view = new AllDetailPageActivity();
                break;
            case 5:
                // Levels 5, 6, 10 and 39 use the settings shadow colour; the other levels that set
                // a shadow use the common colour.
                NavController.setColorRes(R.color.color_settingbg_shadow);
                view = new KeypadSearchPage();
                break;
            case 6:
                NavController.setColorRes(R.color.color_settingbg_shadow);
                view = new ActorAlbumActivity();
                break;
            case 7:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new HistoryPage();
                break;
            case 8:
                view = new PlayActivity();
                break;
            case 10:
                NavController.setColorRes(R.color.color_settingbg_shadow);
                view = new SettingActivity();
                break;
            case 15:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new SubjectPage();
                break;
            // Levels 8 and 16 build the same page class.
            case 16:
                view = new PlayActivity();
                break;
            case 18:
                view = new WebViewPage();
                break;
            case 19:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new CloudPage();
                break;
            case 20:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new PosterWallPage();
                break;
            case 21:
                view = new PlayPage();
                break;
            case 22:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new SportPage();
                break;
            case 23:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new SportHomeFragment();
                break;
            case 24:
                view = new WorldCupPage();
                break;
            case 25:
                view = new SongCollectListPage();
                break;
            case 26:
                view = new PicStorePage();
                break;
            case 27:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new SearchPage();
                break;
            case 28:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new AppRecommendPage();
                break;
            case 29:
                view = new ProgramBrowsePage();
                break;
            case 30:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                // Level 30 is the frame NavController.backToCategory unwinds to.
                view = new KidsHomePage();
                break;
            case 31:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new KidsHistoryView();
                break;
            case 32:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new KidsPage();
                break;
            case 33:
                NavController.setColorRes(R.color.color_commonbg_shadow);
                view = new FeedbackPage();
                break;
            // Builds the same page class as level 25.
            case 34:
                view = new SongCollectListPage();
                break;
            case 35:
                view = new KidsAnimPage();
                break;
            case 36:
                view = new KidsHistoryPage();
                break;
            case 37:
                view = new NearbyPage();
                break;
            case 38:
                view = new EveryOneWatchingPage();
                break;
            case 39:
                NavController.setColorRes(R.color.color_settingbg_shadow);
                view = new AccountSettingPage();
                break;
            case 40:
                view = new SubscribePage();
                break;

            default:
                break;
        }

        // 设置背景
        Drawable backgroundDrawable = AppConfig.getInstance().getThemeDrawable(NavController.getContext(),
                1 != level ? 2 : 1);
        // Theme variant 1 is used for level 1 only and variant 2 for all others, e.g. level 0 gets
        // 2; a null drawable leaves the current background.
        if (backgroundDrawable != null) {
            NavController.setBackground(backgroundDrawable);
        }

        return view;
    }
}
