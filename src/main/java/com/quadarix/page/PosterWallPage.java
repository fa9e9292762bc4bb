/*
 * Shows a paged poster wall of programs, ten per page, sorted by one of two categories, with left
 * and right arrows, a page counter and two sort buttons. Requests go through ContentRequestManager
 * with dataListener, and PosterStateCallback fills the wall when data arrives.
 * PosterScrollListener, PosterRefreshCallback and PosterDataCallback handle page turns, item
 * opening and voice commands, and they share this page's package-private fields. currentPage is
 * 0-based, while cache lookups, requests and labels use currentPage + 1. onStop saves the focus
 * index and page under "listPoster", and onCreate restores them when the navigator is recovering.
 */
package com.quadarix.page;

import android.graphics.PixelFormat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.app.Pair;
import com.quadarix.app.Range;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.baseView.mycollect.CustomImageButton;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.SortType;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PosterWallPage extends BasePage {

    View rootView;

    private TextView pageNumView = null;
    private ImageView leftArrow = null;
    private ImageView rightArrow = null;

    ListPosterLayoutView posterWall = null;

    /**
     * 0-based index of the shown page. totalPages stays 0 until the first result supplies the
     * count.
     */
    int currentPage = 0;
    int totalPages = 0;
    /**
     * Sort order used for every request, switched by the left and right keys, scroll events or
     * voice.
     */
    String category = SortType.SORT_NEW;

    private String barrageTag = "danmuzhuanqu";

    private ViewScaler viewScaler = null;

    private Range shortVideoListState = null;
    /**
     * Saved position: minimum is the focus index within the page and maximum is the page index.
     */
    private Pair posterListState = null;

    /**
     * Read once in onCreate during recovery and then reset to -1.
     */
    public static int pendingFocusIndex = -1;

    CustomImageButton hotButton = null;
    CustomImageButton newButton = null;

    /**
     * Four drawables for each button, passed to CustomImageButton.setData.
     */
    private int[] hotDrawables = { R.drawable.hot_normal, R.drawable.hot_focus, R.drawable.hot_select, R.drawable.hot_focus };

    private int[] newDrawables = { R.drawable.new_normal, R.drawable.new_focus, R.drawable.new_select, R.drawable.new_focus };

    private ScrollListener posterPageListener = new PosterScrollListener(this);
    private RefreshCallback posterItemListener = new PosterRefreshCallback(this);
    private StateCallback dataListener = new PosterStateCallback(this);

    /**
     * 0 when voice gave focus to the wall, 1 or 2 when voice chose a sort button. hotVoiceIndex
     * and newVoiceIndex are set by PosterDataCallback.
     */
    int voiceMode = 0;
    int hotVoiceIndex = 0;
    int newVoiceIndex = 0;

    private DataCallback voiceListener = new PosterDataCallback(this);

    /**
     * Maps each voice label to a ListenerData and is rebuilt on each getVoiceParams call.
     */
    private Map voiceCommands = new HashMap();


    /**
     * Clears focus and selection everywhere first, then highlights the area for the mode: 0 the
     * wall, 1 the new button, 2 the hot button. Any other value leaves nothing highlighted.
     */
    void onFocusArea(int areaMode) {
        clearSelection();

        switch (areaMode) {
        case 0:
            if (posterWall != null) {
                posterWall.setFocus(true);

                if (newButton.getState()) {
                    newButton.setPressed(false);
                } else {
                    newButton.setSelected(false);
                    hotButton.setPressed(false);
                }
            }
            break;
        case 1:
            if (newButton != null) {
                newButton.setSelected(true);
            }
            break;
        case 2:
            if (hotButton != null) {
                hotButton.setSelected(true);
            }
            break;
        default:
            break;
        }

    }

    void requestPage(int page) {
        // Requests page + 1 with ten items. isLayoutChanged is true when the page differs from
        // currentPage, as when prefetchNextPage asks for currentPage + 1. Callers that set
        // currentPage first get false.
        boolean isLayoutChanged = (page != currentPage);
        ContentRequestManager.getInstance().requestDanmuProgramList(category, 10, page + 1, isLayoutChanged, barrageTag, dataListener);
    }

    /**
     * Shows a cached page at once. Otherwise, when on or past the last page, it tells the wall how
     * many items the last page holds: positionX 47 with currentPage 4 gives 47 - 40 = 7. A
     * negative count is not passed on.
     */
    void refreshPosterPage(int focus) {
        GridPosition gridInfo = ContentRequestManager.getInstance().onTextSelected(category);
        ItemPage pageInfo = ContentRequestManager.getInstance().getDanmuProgramPage(category, focus + 1);

        if (pageInfo != null && gridInfo != null) {
            posterWall.updateShowPage(focus, totalPages, pageInfo.items);
        } else if ((gridInfo != null) && ((currentPage + 1) >= gridInfo.positionY)) {
            int totalItems = gridInfo.positionX - (currentPage * 10);

            if (totalItems >= 0) {
                posterWall.setLastPageDataCount(totalItems);
            }
        }
    }

    /**
     * focus is 1-based. Focus 1 of 5 hides the left arrow, 5 of 5 hides the right, 3 of 5 shows
     * both, and a total of 0 or 1 hides both.
     */
    final void updateArrows(int focus, int total) {
        int leftFlag = View.VISIBLE;
        int rightFlag = View.VISIBLE;

        if (focus <= 1 && total > 1) {
            leftFlag = View.INVISIBLE;
        } else if (focus == total && total > 1) {
            rightFlag = View.INVISIBLE;
        } else if (focus > 1 && total > 1) {
            leftFlag = View.VISIBLE;
        } else {

            leftFlag = View.INVISIBLE;
            rightFlag = View.INVISIBLE;
        }

        leftArrow.setVisibility(leftFlag);
        rightArrow.setVisibility(rightFlag);
    }

    /**
     * Writes the current number inside a colored font tag, then a slash, the total and the suffix,
     * and renders it with Html.fromHtml. Only the total is capped, so 1000 becomes "999+".
     */
    final void updatePageNumber(int current, int total) {
        String pageFont = "<font color='#dbb634'>%s</font>";
        String pageFormatRest = "/%s페이지";
        String curText = String.format("%d", current);
        String totalText = String.format("%d", total);

        if (total > 999) {
            totalText = "999+";
        }

        String pageText = String.format(pageFont + pageFormatRest, curText, totalText);

        pageNumView.setText(Html.fromHtml(pageText));
        pageNumView.setVisibility(View.VISIBLE);
    }

    /**
     * pageNumView is found before setupPosterWall because that method writes the page counter.
     * viewScaler must already be set, as onCreate does first.
     */
    private void initViews() {
        pageNumView = (TextView)rootView.findViewById(R.id.list_pagenum_title);
        hotButton = (CustomImageButton)rootView.findViewById(R.id.hot_btn);
        newButton = (CustomImageButton)rootView.findViewById(R.id.new_btn);

        hotButton.setData(hotDrawables);
        newButton.setData(newDrawables);
        newButton.setPressed(false);

        setupPosterWall();

        viewScaler.scaleView(rootView);
    }

    private void clearSelection() {
        if (posterWall != null) {
            posterWall.setFocus(false);
        }

        if (newButton != null) {
            newButton.setSelected(false);
        }

        if (hotButton != null) {
            hotButton.setSelected(false);
        }
    }

    private void fillVoiceCommands() {
        // Clearing first removes labels from an earlier call before PosterDataCallback registers
        // the current ones.
        voiceCommands.clear();
        voiceListener.onData(voiceCommands);
    }

    /**
     * Shared by onStop and onDestroy.
     */
    private void releaseResources() {
        if (posterWall != null) {
            posterWall.resetPages();
        }

        ContentRequestManager.getInstance().refreshCacheByType(16);
        NavController.getMainLayout().removeAllViews();
    }

    /**
     * Starts from page 0 with the wall and counter hidden. On recovery with a saved position it
     * restores that position from cache; otherwise it requests page 0, and PosterStateCallback
     * shows the wall when data arrives.
     */
    private void reloadPosters() {
        currentPage = 0;
        totalPages = 0;

        setNoResultVisible(false);
        posterWall.setVisibility(View.INVISIBLE);
        pageNumView.setVisibility(View.INVISIBLE);
        posterWall.resetPages();

        if ((posterListState != null) && NavController.isRecovering()) {
            // The saved page becomes currentPage, and the saved focus index is passed to
            // loadShowPage. posterListState is then cleared so a later reload starts fresh.
            currentPage = posterListState.maximum;

            GridPosition gridInfo = ContentRequestManager.getInstance().onTextSelected(category);
            ItemPage pageInfo = ContentRequestManager.getInstance().getDanmuProgramPage(category, currentPage + 1);

            if (pageInfo != null) {
                if (totalPages == 0) {
                    totalPages = gridInfo.positionY;
                    updatePageNumber(currentPage + 1, totalPages);
                }

                posterWall.loadShowPage(posterListState.minimum, currentPage, totalPages, pageInfo.items);
                posterWall.setVisibility(View.VISIBLE);
                updateArrows(currentPage + 1, totalPages);
                prefetchNextPage();
                posterListState = null;
                posterWall.setFocus(true);
            } else {
                // Nothing is cached for the saved page, so it falls back to page 0 and drops the
                // saved position.
                requestPage(0);
                posterListState = null;
            }
        } else {
            requestPage(0);
        }
    }

    /**
     * Cache pages are 1-based. With currentPage 0 and totalPages 3, page 2 is checked and, if
     * absent, requestPage(1) fetches it. On the last page nothing is done.
     */
    final void prefetchNextPage() {
        if ((currentPage + 2) > totalPages) {
            return ;
        }

        ItemPage pageInfo = ContentRequestManager.getInstance().getProgramListPage(category, currentPage + 2);

        if (pageInfo == null) {
            requestPage(currentPage + 1);
        }
    }

    private void setupPosterWall() {
        leftArrow = (ImageView)rootView.findViewById(R.id.list_leftArrow);
        rightArrow = (ImageView)rootView.findViewById(R.id.list_rightArrow);
        posterWall = (ListPosterLayoutView)rootView.findViewById(R.id.list_horizontalPosterWall);

        posterWall.updateWallsSelection(234, 242);
        posterWall.applyLayoutType(2, 5, 6, "");
        posterWall.setVisibility(View.INVISIBLE);
        posterWall.setVerticalMoveMode(false);
        posterWall.setKeyTypeMode(1);

        // Hands this page to the scroll and refresh callbacks through the wall.
        posterWall.setListeners(posterPageListener, posterItemListener);
        // With currentPage 0 and totalPages 0 this hides both arrows. The counter is written as
        // 0/0 but stays hidden until data arrives.
        updateArrows(currentPage + 1, totalPages);
        updatePageNumber(0, 0);

        pageNumView.setVisibility(View.INVISIBLE);
    }

    private void setNoResultVisible(boolean isVisible) {
        TextView noResultView = (TextView)rootView.findViewById(R.id.list_noresult);

        if (isVisible == true) {
            noResultView.setText(NavController.getStringRes(R.string.mv_collect_noresult));
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends key-down events to the handlers, ignores their results and always returns false.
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
            default:
                break;
            }
        }

        return false;
    }

    public boolean onMenuKey(KeyEvent event) {
        return true;
    }

    /**
     * With the wall focused the key goes to the wall. Otherwise, unless the new button already
     * reports a state, selection moves to the new button and the list restarts at page 0 with
     * SORT_NEW.
     */
    public boolean onLeftKey(KeyEvent event) {
        boolean result = true;

        if (posterWall.getFocus()) {
            result = posterWall.dispatchKeyEvent(event);
        } else {
            if (newButton.getState()) {

            } else {
                hotButton.setSelected(false);
                newButton.setSelected(true);

                category = SortType.SORT_NEW;
                currentPage = 0;
                requestPage(0);
            }
        }

        return result;
    }

    /**
     * Outside the wall, Up always returns focus to the wall. The new button's state decides which
     * button calls are made first.
     */
    public boolean onUpKey(KeyEvent event) {
        boolean result = true;

        if (posterWall.getFocus()) {
            result = posterWall.dispatchKeyEvent(event);
        } else {
            if (newButton.getState()) {
                newButton.setPressed(false);

                posterWall.setFocus(true);
            } else {
                newButton.setSelected(false);
                hotButton.setPressed(false);

                posterWall.setFocus(true);
            }
        }

        return result;
    }

    public boolean onDownKey(KeyEvent event) {
        if (posterWall.getFocus()) {
            return posterWall.dispatchKeyEvent(event);
        }

        return true;
    }

    /**
     * Mirror of onLeftKey, except that outside the wall the hot sort is chosen only when the new
     * button reports a state. The list then restarts at page 0 with SORT_HOT.
     */
    public boolean onRightKey(KeyEvent event) {
        boolean result = true;

        if (posterWall.getFocus()) {
            result = posterWall.dispatchKeyEvent(event);
        } else {
            if (newButton.getState()) {
                hotButton.setSelected(true);
                newButton.setSelected(false);

                category = SortType.SORT_HOT;
                currentPage = 0;
                requestPage(0);
            } else {

            }
        }

        return result;
    }

    public boolean onOkKey(KeyEvent event) {
        if (posterWall.getFocus()) {
            return posterWall.dispatchKeyEvent(event);
        }

        return true;
    }

    /**
     * Clears and then refreshes cache type 16 before navigating back, and always consumes the key.
     */
    public boolean onBackKey(KeyEvent event) {
        ContentRequestManager.getInstance().clearCacheByType(16);
        ContentRequestManager.getInstance().refreshCacheByType(16);

        NavController.goBack();
        return true;
    }

    @Override
    public void execVoiceOperation(String voiceCommand) {
        // Looks the label up in the map built by the last getVoiceParams call. An unknown label
        // does nothing, so getVoiceParams must run first.
        ListenerData listener = (ListenerData)voiceCommands.get(voiceCommand);

        if (listener != null) {
            listener.listener.onData(true, listener.data);
        }
    }

    @Override
    public VoiceParams getVoiceParams() {
        // Rebuilds the command map and returns its labels with type 4. HashMap key order is
        // unspecified.
        fillVoiceCommands();

        VoiceParams bundle = new VoiceParams();
        bundle.type = 4;
        bundle.commands = new ArrayList(voiceCommands.keySet());

        return bundle;
    }

    @Override
    public void onCreate() {
        viewScaler = ViewScaler.getInstance(NavController.getContext());
        rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_barragelist, null);

        NavController.getActivity().getWindow().setFormat(PixelFormat.TRANSPARENT);

        if (NavController.isRecovering() == true) {
            shortVideoListState = (Range)NavController.getAttribute("listPage_shortVideo");

            // During recovery a pending index takes precedence over the "listPoster" attribute: 23
            // gives page 2, item 3. Resetting it to -1 keeps it from applying twice.
            if (pendingFocusIndex > -1) {
                // pending index encodes page * 10 + position within the page
                posterListState = new Pair();
                posterListState.minimum = pendingFocusIndex % 10;
                posterListState.maximum = pendingFocusIndex / 10;
                pendingFocusIndex = -1;
            } else {
                posterListState = (Pair)NavController.getAttribute("listPoster");
            }
        }

        initViews();
        NavController.changeAnchor(rootView);

        NavController.getActivity().active = true;
        reloadPosters();
    }

    @Override
    public void onDestroy() {
        releaseResources();
    }

    @Override
    public void onResume() {
        if (!NavController.getActivity().active) {

        }

    }

    @Override
    public void onStop() {
        // Saves the focused item and page under "listPoster" for reloadPosters to restore, then
        // releases the wall and layout.
        if (posterWall != null) {
            posterListState = new Pair();
            posterListState.minimum = posterWall.getFocusIndex();
            posterListState.maximum = currentPage;

            NavController.putAttribute("listPoster", posterListState);
        }

        releaseResources();
    }

}
