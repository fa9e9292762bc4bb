/*
 * Shows a paged poster list for the channel given by NavController.getPageInfo, in one of two
 * modes picked by channelInfo.rank. Rank 17 loads each page of ten from KidParserHelper's hot song
 * list and reads pages back from its cache. Rank 21 loads one detail record and splits its extras
 * list into pages of ten locally. Each mode attaches its own pair of scroll and click listeners to
 * the wall. onStop saves the focus index and page under "listPoster", and showSongList restores
 * them from cached data on recovery.
 */
package com.quadarix.page;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.app.Pair;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListPage;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class ProgramBrowsePage extends BasePage {

    /**
     * Made visible in onCreate when a load starts.
     */
    ProgressBar loadingView;

    /**
     * Channel parameters from the navigator. cover keys the cache lookups, and for rank 17
     * episodeIndex carries the site total set in onCreate.
     */
    PageInfo channelInfo;

    ListPosterLayoutView posterWall;
    private ImageLoadView titleImage;
    private ImageView leftArrow;
    private ImageView rightArrow;

    private TextView pageNumView;
    private TextView noResultView;

    private Pair listState;

    /**
     * currentPage is 0-based, and totalPages stays 0 until a count is known.
     */
    int currentPage;
    int totalPages;

    /**
     * Receives the hot song page loads started by requestPage. dataListener receives the detail
     * load used by rank 21.
     */
    private StateCallback pageRequestListener = new ProgramLoadListener(this);

    private ScrollListener posterPageListener = new AlbumPageSwitchListener(this);
    private RefreshCallback posterItemListener = new ProgramClickListener(this);
    private StateCallback dataListener = new ProgramListLoadListener(this);
    private ScrollListener secondPosterPageListener = new PicShowPageSwitchListener(this);
    private RefreshCallback secondPosterItemListener = new KidsEpisodeClickListener(this);


    /**
     * Asks for ten items of page pageIndex + 1, passing the channel title, cover and episodeIndex.
     */
    void requestPage(int pageIndex) {
        KidParserHelper.getInstance().loadHotSongList(channelInfo.title, channelInfo.cover, channelInfo.episodeIndex, 10, pageIndex + 1, pageRequestListener);
    }

    /**
     * Restores the list on recovery from cached data only; the only request it can make is through
     * prefetchNextPage. Any missing piece shows the empty state.
     */
    private void showSongList() {
        if (NavController.getAttribute("listPoster") != null) {
            listState = (Pair)NavController.getAttribute("listPoster");

            if (ShortProgramListPage.pendingIndex != -1) {
                // pending index encodes page * 10 + position within the page
                listState.minimum = ShortProgramListPage.pendingIndex % 10;
                listState.maximum = ShortProgramListPage.pendingIndex / 10;
                ShortProgramListPage.pendingIndex = -1;
            }

            currentPage = listState.maximum;

            if (channelInfo.rank == 17) {
                GridPosition gridInfo = KidParserHelper.getInstance().getHotSongTotalInfo(channelInfo.cover);

                if (gridInfo != null) {
                    if (totalPages == 0) {
                        // A positionY of 0 or less means there are no pages.
                        if (gridInfo.positionY <= 0) {
                            showEmpty();
                            return ;
                        }

                        totalPages = gridInfo.positionY;
                        updatePageNumber(currentPage + 1, totalPages);
                    }

                    ItemPage pageInfo = KidParserHelper.getInstance().getHotSongProgramDetail(channelInfo.cover, currentPage + 1);

                    if (pageInfo != null) {
                        posterWall.setVisibility(View.VISIBLE);
                        posterWall.loadShowPage(listState.minimum, currentPage, totalPages, pageInfo.items);
                        posterWall.setFocus(true);
                        updateArrows(currentPage + 1, totalPages);
                        setNoResultVisible(false);
                        prefetchNextPage();
                    } else {
                        showEmpty();
                    }
                } else {
                    showEmpty();
                }
            } else if (channelInfo.rank == 21) {
                DetailInfo detailInfo = KidParserHelper.getInstance().getDetailInfo();

                if (detailInfo != null && detailInfo.extras != null) {
                    List extras = detailInfo.extras;
                    int total = extras.size();

                    if (totalPages == 0) {
                        if (total <= 0) {
                            showEmpty();
                            return ;
                        }

                        // Ceiling division: 23 extras give 3 pages and 20 give 2.
                        totalPages = (total % 10 == 0 ? total / 10 : total / 10 + 1);
                        updatePageNumber(currentPage + 1, totalPages);
                    }

                    // With 23 extras, page 2 covers indices 20 to 22 and page 1 covers 10 to 19. A
                    // saved page past the end makes start exceed end, so nothing is copied.
                    int startIndex = currentPage * 10;
                    int endIndex = total <= ((currentPage + 1)* 10) ? total : startIndex + 10;
                    List items = new ArrayList();

                    for (int i = startIndex; i < endIndex; i++) {
                        items.add(extras.get(i));
                    }

                    // The wall is made visible before updateArrows, which does nothing while the
                    // wall is hidden.
                    posterWall.setVisibility(View.VISIBLE);
                    posterWall.loadShowPage(listState.minimum, currentPage, totalPages, items);
                    posterWall.setFocus(true);
                    updateArrows(currentPage + 1, totalPages);
                    setNoResultVisible(false);
                } else {
                    showEmpty();
                }
            } else {
                showEmpty();
            }
        } else {
            showEmpty();
        }
    }

    /**
     * With currentPage 1 and totalPages 4, cache page 3 is checked and requested as index 2 if
     * missing. On the last page nothing happens.
     */
    final void prefetchNextPage() {
        if (currentPage + 2 > totalPages) {
            return ;
        }

        ItemPage pageInfo = KidParserHelper.getInstance().getHotSongProgramDetail(channelInfo.cover, currentPage + 2);

        if (pageInfo == null) {
            requestPage(currentPage + 1);
        }
    }

    private void releaseResources() {
        if (posterWall != null) {
            posterWall.resetPages();
            // Listeners are detached along with the pages.
            posterWall.setListeners(null, null);
        }
        NavController.getMainLayout().removeAllViews();
    }

    final void showEmpty() {
        // The wall is hidden first, so the updateArrows call below returns without changing the
        // arrows.
        posterWall.setVisibility(View.INVISIBLE);
        updatePageNumber(0, 0);
        updateArrows(0, 0);
        setNoResultVisible(true);
    }

    /**
     * Reads the page for currentPage, not for index, and shows it at index. On or past the last
     * page it sets the last-page count instead: positionX 45 with currentPage 4 gives 5.
     */
    void refreshPosterPage(int index) {
        GridPosition gridInfo = KidParserHelper.getInstance().getHotSongTotalInfo(channelInfo.cover);
        ItemPage pageInfo = KidParserHelper.getInstance().getHotSongProgramDetail(channelInfo.cover, currentPage + 1);

        if (pageInfo != null && gridInfo != null) {
            posterWall.updateShowPage(index, totalPages, pageInfo.items);
        } else if (gridInfo != null && currentPage + 1 >= gridInfo.positionY) {
            int lastPageDataCount = gridInfo.positionX - currentPage * 10;

            if (lastPageDataCount >= 0) {
                posterWall.setLastPageDataCount(lastPageDataCount);
            }
        }
    }

    /**
     * Rank 21 paging: takes the extras for page index in the same way as showSongList and shows
     * them at currentPage. With no extras nothing changes.
     */
    void loadPageItems(int index) {
        DetailInfo detailInfo = KidParserHelper.getInstance().getDetailInfo();

        if (detailInfo == null || detailInfo.extras == null || detailInfo.extras.size() <= 0) {
            return ;
        }

        List extras = detailInfo.extras;
        int total = extras.size();
        int startIndex = index * 10;
        int endIndex = total <= ((index + 1) * 10) ? total : startIndex + 10;
        List pageItems = new ArrayList();

        for (int i = startIndex; i < endIndex; i++) {
            pageItems.add(extras.get(i));
        }

        posterWall.updateShowPage(currentPage, totalPages, pageItems);
    }

    private void registerDataListener() {
        KidParserHelper.getInstance().loadDetail(channelInfo.cover, dataListener);
    }

    private void initViews(View rootView) {
        // The title image comes from sourceId, with a default drawable. Rank 17 gets the first
        // listener pair and every other rank gets the second.
        CommonUtil.getInstance().setViewBackgroundFromFile(NavController.getBackgroundView(), "ball_player_bg", 2);
        titleImage = (ImageLoadView)rootView.findViewById(R.id.titleImage);
        titleImage.loadImage(channelInfo.sourceId, R.drawable.child_music_title_default);

        posterWall = (ListPosterLayoutView)rootView.findViewById(R.id.list_posterListWall);
        posterWall.updateWallsSelection(234, 242);
        posterWall.applyLayoutType(2, 5, 1, "kids_rank");
        posterWall.setVerticalMoveMode(false);

        if (channelInfo.rank == 17) {
            posterWall.setListeners(posterPageListener, posterItemListener);
        } else {
            posterWall.setListeners(secondPosterPageListener, secondPosterItemListener);
        }

        leftArrow = (ImageView)rootView.findViewById(R.id.list_leftArrow);
        rightArrow = (ImageView)rootView.findViewById(R.id.list_rightArrow);

        loadingView = (ProgressBar)rootView.findViewById(R.id.loadingView);
        pageNumView = (TextView)rootView.findViewById(R.id.list_pageNum);
        noResultView = (TextView)rootView.findViewById(R.id.noResult);
    }

    /**
     * Returns without change while the wall is hidden. Otherwise each arrow is decided on its own:
     * page 1 of 3 shows only the right arrow, 3 of 3 only the left, and a single page shows
     * neither.
     */
    final void updateArrows(int focus, int total) {
        if (posterWall == null || posterWall.getVisibility() != View.VISIBLE) {
            return ;
        }

        if (total > 1 && focus > 1) {
            leftArrow.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.INVISIBLE);
        }

        if (total > 1 && focus < total) {
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both numbers are capped, so 1200 is written as "999+".
     */
    final void updatePageNumber(int current, int total) {
        String pageFont = "<font color='#dbb634'>%s</font>";
        String pageFormatRest = "/%s페이지";
        String curText = String.format("%d", current);
        String totalText = String.format("%d", total);

        if (current > 999) {
            curText = "999+";
        }

        if (total > 999) {
            totalText = "999+";
        }

        String pageText = String.format(pageFont + pageFormatRest, curText, totalText);

        pageNumView.setText(Html.fromHtml(pageText));
        pageNumView.setVisibility(View.VISIBLE);
    }

    void setNoResultVisible(boolean flag) {
        noResultView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Every event, down or up, is consumed by returning true. Key-downs also go to the handlers.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                onDownKey(event);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                onUpKey(event);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onLeftKey(event);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onRightKey(event);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                onOkKey(event);
                break;
            case KeyEvent.KEYCODE_MENU:
                onMenuKey(event);
                break;
            case KeyEvent.KEYCODE_BACK:
                onBackKey(event);
                break;
            }
        }

        return true;
    }

    private void onMenuKey(KeyEvent event) {

    }

    /**
     * This and the other arrow and center handlers pass the key to the wall only while it is
     * visible.
     */
    private void onLeftKey(KeyEvent event) {
        if (posterWall.getVisibility() == View.VISIBLE) {
            posterWall.dispatchKeyEvent(event);
        }


    }

    private void onUpKey(KeyEvent event) {
        if (posterWall.getVisibility() == View.VISIBLE) {
            posterWall.dispatchKeyEvent(event);
        }
    }

    private void onDownKey(KeyEvent event) {
        if (posterWall.getVisibility() == View.VISIBLE) {
            posterWall.dispatchKeyEvent(event);
        }
    }

    private void onRightKey(KeyEvent event) {
        if (posterWall.getVisibility() == View.VISIBLE) {
            posterWall.dispatchKeyEvent(event);
        }
    }

    private void onOkKey(KeyEvent event) {
        if (posterWall.getVisibility() == View.VISIBLE) {
            posterWall.dispatchKeyEvent(event);
        }
    }

    /**
     * Cancels the load for the current mode before going back.
     */
    private void onBackKey(KeyEvent event) {
        if (channelInfo.rank == 17) {
            KidParserHelper.getInstance().cancelRequest(37);
        } else {
            KidParserHelper.getInstance().cancelRequest(38);
        }

        NavController.goBack();
    }

    @Override
    public void onCreate() {
        channelInfo = NavController.getPageInfo();

        // Without page info nothing can be loaded, so the page leaves at once.
        if (channelInfo == null) {
            NavController.goBack();
            return ;
        }

        View rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_children_songs_list, null);

        initViews(rootView);
        ViewScaler.getInstance(NavController.getContext()).scaleView(rootView);
        NavController.changeAnchor(rootView);
        NavController.getActivity().active = true;

        if (NavController.isRecovering()) {
            showSongList();
        } else {
            // Clearing the pending index here keeps an old value from being applied by a later
            // recovery.
            ShortProgramListPage.pendingIndex = -1;
            posterWall.setVisibility(View.INVISIBLE);

            if (channelInfo.rank == 17) {
                ListPage siteInfo = KidParserHelper.getInstance().getSiteInfo(channelInfo.cover);

                // episodeIndex carries the site total, or 0 when no site info is cached, into
                // every requestPage call.
                if (siteInfo != null) {
                    channelInfo.episodeIndex = siteInfo.total;
                } else {
                    channelInfo.episodeIndex = 0;
                }

                loadingView.setVisibility(View.VISIBLE);
                requestPage(0);
            } else if (channelInfo.rank == 21) {
                loadingView.setVisibility(View.VISIBLE);
                registerDataListener();
            }
        }
    }

    @Override
    public void onDestroy() {
        releaseResources();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        // Saves the focus index and page under "listPoster" for showSongList, then releases the
        // wall and layout.
        if (posterWall != null) {
            Pair pair = new Pair();
            pair.minimum = posterWall.getFocusIndex();
            pair.maximum = currentPage;
            NavController.putAttribute("listPoster", pair);
        }

        releaseResources();
    }

}
