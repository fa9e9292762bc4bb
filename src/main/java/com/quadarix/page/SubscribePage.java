/*
 * Shows the programs under one tag as a paged poster wall and lets the user subscribe to or
 * unsubscribe from that tag. onCreate reads the tag id, restores the saved focus and page after
 * recovery, checks local history for an existing subscription and requests a page.
 * SubscribeLoadCallback then calls refreshPage, and SubscribePosterWallListener drives paging
 * through showPage and loadPage. Key input is routed by focusArea, where 0 is the subscribe tag
 * and 1 the poster wall. onStop saves focus, page and wall index under one navigation attribute
 * that onCreate reads back, and both onStop and onDestroy detach the wall's listeners.
 */
package com.quadarix.page;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.account.LoginInfo;
import com.quadarix.app.BasePage;
import com.quadarix.app.Bounds;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.helper.AccountHttpHelper;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.HelperEventType;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.GridPosition;
import com.quadarix.model.IntCallback;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribePage
        extends BasePage
{
    /**
     * Static copy of the tag id of the most recently created page, set in onCreate and null before
     * that.
     */
    public static String currentTagId = null;
    RelativeLayout tagSelectedRelayout;
    /**
     * Total page count, taken from the list info's positionY on the first refresh that has items;
     * 0 means not yet known, which refreshPage uses to detect the first load.
     */
    int pageCount;
    View rootView;
    TextView listCount;
    TextView listTitle;
    ProgressBar loadingBar;
    TextView pageCurrentNum;
    TextView pageNum;
    ImageView tagDetailNameLine;
    RelativeLayout tagRelayout;
    View tagView;
    View tagSelectView;
    LinearLayout tagLayout;
    ImageView tagImg;
    ImageView tagSelectedImg;
    TextView tagButton;
    TextView tagSelectedButton;
    TextView posterMessage;
    TextView tagBookNum;
    ImageLoadView locationMap;
    /**
     * Part holding key focus: it starts at -1, onCreate sets 0 for the subscribe tag, and 1 means
     * the poster wall. Each handle*Key method switches on it.
     */
    int focusArea = -1;
    /**
     * Zero-based page on screen; the helper keys its lists one-based, so lookups use currentPage +
     * 1.
     */
    int currentPage = 0;
    /**
     * Snapshot restored on recovery (left = focusArea, width = currentPage, height = wall focus
     * index), cleared after the first refresh that shows items.
     */
    Bounds savedState;
    public int startPage = 1;
    ListPosterLayoutView posterList = null;
    private List posterItems = null;
    boolean initialized = false;
    String tagId;
    IntCallback loadCallback = new SubscribeLoadCallback(this);
    /**
     * Count shown in tagBookNum, seeded from the list info's height and changed by one on each
     * toggle.
     */
    int subscribeCount = 0;
    /**
     * Makes sure the total-count label is written only on the first refresh that has list info.
     */
    boolean countShown = false;
    private ScrollListener posterListener = new SubscribePosterWallListener(this);
    private RefreshCallback selectListener = new SubscribeProgramSelectListener(this);
    /**
     * True when the tag id was found in local history at create time; toggleSubscribe flips it.
     */
    boolean subscribed = false;

    /**
     * Requests a zero-based page of 10 programs for the tag, sent as the one-based pageId + 1.
     * prefetchNextPage passes true for the refresh flag because it asks for currentPage + 1; the
     * scroll listener sets currentPage first, so its calls pass false.
     */
    void loadPage(int pageId)
    {
        // a request for a page other than the current one forces a refresh
        boolean refresh = false;
        if (pageId != this.currentPage)
        {
            refresh = true;
        }
        AccountHttpHelper.getInstance().requestProgramList(this.tagId, pageId + 1, 10, refresh, this.loadCallback);
    }

    /**
     * Writes the one-based current page and the total into the two counter views; refreshPage
     * passes 0, 0 when the tag has no programs.
     */
    void setPageText(int currentPage, int totalPage)
    {
        this.pageCurrentNum.setText(String.valueOf(currentPage));
        // The total is written after a slash and followed by a fixed suffix.
        this.pageNum.setText("/" + String.valueOf(totalPage) + "\ud398\uc774\uc9c0");
    }

    private void deleteSubscription(LoginInfo tag)
    {
        // Removal upload for the tag's token, with no completion callback, so the UI does not wait
        // for the result.
        AccountHttpHelper.getInstance().uploadDeleteProgramTag(tag.token, null);
    }

    /**
     * Passing subscribed = true draws the not-subscribed look, with the icon chosen by selected;
     * false draws the subscribed look. toggleSubscribe passes the state from before its flip, and
     * onCreate passes false for a tag found in history.
     */
    private void updateSubscribeButtons(boolean subscribed, boolean selected)
    {
        if (subscribed)
        {
            this.tagButton.setText("订阅标签");
            this.tagSelectedButton.setText("订阅标签");
            if (selected)
            {
                this.tagImg.setImageResource(R.drawable.tag_icon_subcribe_selected);
                this.tagSelectedImg.setImageResource(R.drawable.tag_icon_subcribe_selected);
            }
            else
            {
                this.tagImg.setImageResource(R.drawable.tag_icon_subcribe_normal);
                this.tagSelectedImg.setImageResource(R.drawable.tag_icon_subcribe_normal);
            }

        }
        else
        {
            this.tagButton.setText("取消订阅");
            this.tagImg.setImageResource(R.drawable.tag_icon_subcribed);
            this.tagSelectedButton.setText("取消订阅");
            this.tagSelectedImg.setImageResource(R.drawable.tag_icon_subcribed);
        }
    }

    /**
     * Requests the next page ahead of time when it exists and is not cached. Example: with
     * currentPage 0 and pageCount 3, 2 <= 3 holds, so it checks the helper's page 2 and, if that
     * is null, calls loadPage(1). With pageCount 1 nothing happens.
     */
    private void prefetchNextPage()
    {
        if (currentPage + 2 <= pageCount)
        {
            List nextPage = AccountHttpHelper.getInstance().getProgramList(this.currentPage + 2);
            if (nextPage == null)
            {
                loadPage(this.currentPage + 1);
            }
        }
    }

    /**
     * Shows cached items when both the items and the list info exist. Otherwise, on the last page,
     * it tells the wall how many items that page holds: positionX 23, currentPage 2 and positionY
     * 3 give 3 >= 3 and 23 - 2 * 10 = 3. It reads currentPage, not pageId, so callers set
     * currentPage first.
     */
    void showPage(int pageId)
    {
        List programItems = AccountHttpHelper.getInstance().getProgramList(pageId + 1);
        GridPosition data = AccountHttpHelper.getInstance().getProgramListInfo();
        if (programItems != null && data != null)
        {
            posterList.updateShowPage(pageId, pageCount, programItems);
        }
        else if (data != null && this.currentPage + 1 >= data.positionY)
        {
            int itemCount = data.positionX - this.currentPage * 10;
            if (itemCount >= 0)
            {
                posterList.setLastPageDataCount(itemCount);
            }
        }
    }

    private void saveSubscription(LoginInfo subscribedTag)
    {
        ArrayList<LoginInfo> myItems = new ArrayList<LoginInfo>();
        myItems.add(subscribedTag);
        // Wraps the single tag in a list for the batch upload, with no completion callback.
        AccountHttpHelper.getInstance().uploadBatchProgramTag(myItems, null);
    }

    private void bindViews()
    {
        this.locationMap = (ImageLoadView) this.rootView.findViewById(R.id.subscribe_location_map);
        this.listCount = (TextView) this.rootView.findViewById(R.id.subscribe_list_count);
        this.listTitle = (TextView) this.rootView.findViewById(R.id.subscribe_list_title);
        this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.subscribe_list_loading);
        this.pageCurrentNum = (TextView) this.rootView.findViewById(R.id.subscribe_list_pageCurrentNum);
        this.pageNum = (TextView) this.rootView.findViewById(R.id.subscribe_list_pageNum);
        this.tagDetailNameLine = (ImageView) this.rootView.findViewById(R.id.subscribe_tag_detail_name_line);
        this.tagDetailNameLine.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.tag_detail_name_line));
        this.tagRelayout = (RelativeLayout) this.rootView.findViewById(R.id.subscribe_list_tag_relayout);
        this.tagSelectedRelayout = (RelativeLayout) this.rootView.findViewById(R.id.subscribe_list_tag_selected_relayout);
        this.tagView = this.rootView.findViewById(R.id.subscribe_list_tag_view);
        this.tagView.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.tag_btn_subcribed_bg_normal));
        this.tagSelectView = this.rootView.findViewById(R.id.subscribe_list_tag_select_view);
        this.tagSelectView.setBackgroundDrawable(CommonUtil.loadNinePatchDrawable(NavController.getContext(), R.drawable.tag_btn_subcribed_bg_selected));
        this.tagLayout = (LinearLayout) this.rootView.findViewById(R.id.subscribe_list_tag_layout);
        this.tagImg = (ImageView) this.rootView.findViewById(R.id.subscribe_list_tag_img);
        this.tagSelectedImg = (ImageView) this.rootView.findViewById(R.id.subscribe_list_tag_selected_img);
        this.tagButton = (TextView) this.rootView.findViewById(R.id.subscribe_list_tag_button);
        this.tagSelectedButton = (TextView) this.rootView.findViewById(R.id.subscribe_list_tag_selected_button);
        this.posterMessage = (TextView) this.rootView.findViewById(R.id.subscribe_list_posterMessage);
        this.tagBookNum = (TextView) this.rootView.findViewById(R.id.subscribe_list_tag_book_num);

        this.initPosterList();
    }

    private void initPosterList()
    {
        this.posterList = (ListPosterLayoutView) this.rootView.findViewById(R.id.subscribe_list_posterListWall);
        this.posterList.updateWallsSelection(170, 290);
        this.posterList.applyLayoutType(2, 5, 10, "");
        // Kept hidden until refreshPage has items; the listeners attached here are removed in
        // clearState.
        this.posterList.setVisibility(View.INVISIBLE);
        this.posterList.setListeners(this.posterListener, this.selectListener);
    }

    /**
     * Stores focus area, current page and wall focus index under the key onCreate reads on
     * recovery; with focus on the tag, the wall index is stored as 0.
     */
    private void saveState()
    {
        Bounds b = new Bounds();
        b.left = focusArea;
        b.width = currentPage;
        if (focusArea == 0)
        {
            b.height = 0;
        }
        else
        {
            b.height = posterList.getFocusIndex();
        }
        NavController.putAttribute("listPage_longVideo", b);
    }

    /**
     * Sends TAG_PROGRAM to the helper and detaches the wall's listeners, so later wall events stop
     * calling back into this page.
     */
    private void clearState()
    {
        AccountHttpHelper.getInstance().handleEvent(HelperEventType.TAG_PROGRAM);
        if (this.posterList != null)
        {
            this.posterList.setListeners(null, null);
        }
    }

    /**
     * Runs after each successful load. It updates the header from the list info, then either shows
     * the current page of items or, when nothing came back and no page count is known yet, moves
     * focus to the tag and shows 0 / 0.
     */
    protected void refreshPage()
    {
        List items = AccountHttpHelper.getInstance().getProgramList(this.currentPage + 1);
        GridPosition data = AccountHttpHelper.getInstance().getProgramListInfo();
        if (data != null)
        {
            if (!this.countShown)
            {
                this.countShown = true;
                this.listCount.setText("共" + String.valueOf(data.positionX) + "部");
            }
            this.locationMap.loadImage(data.name, R.drawable.subscribe_bg);
            subscribeCount = data.height;
            // refreshPage only ever makes the count row visible; toggleSubscribe hides it when the
            // count reaches 0.
            if (data.height != 0)
            {
                this.tagLayout.setVisibility(View.VISIBLE);
            }
            this.tagBookNum.setText(String.valueOf(data.height));
        }
        if (items == null || data == null || items.size() <= 0)
        {
            // An empty result after the page count is known leaves the display as it is.
            if (this.pageCount == 0)
            {
                this.focusArea = 0;
                this.updateTagView(true);
                this.posterList.setVisibility(View.INVISIBLE);
                this.setPageText(0, 0);
            }
        }
        else
        {
            // The first load with items fixes the page count and counter text; later loads keep
            // them.
            if (this.pageCount == 0)
            {
                this.pageCount = data.positionY;
                this.setPageText(this.currentPage + 1, this.pageCount);
            }
            // After recovery the wall reopens at the saved item index, with focus dropped during
            // the load and set again afterwards. Clearing savedState sends later refreshes down
            // the plain update path.
            if (this.savedState != null)
            {
                this.posterList.setFocus(false);
                this.posterList.loadShowPage(this.savedState.height, this.currentPage, this.pageCount, items);
                this.posterList.setFocus(true);
            }
            else
            {
                this.posterList.updateShowPage(this.currentPage, this.pageCount, items);
            }
            this.savedState = null;
            this.posterList.setVisibility(View.VISIBLE);
            this.prefetchNextPage();
        }
    }

    /**
     * true shows the selected tag layout and hides the normal one, and false does the reverse.
     * Icons change only while not subscribed, so a subscribed tag keeps the icon set by
     * updateSubscribeButtons.
     */
    protected void updateTagView(boolean isTagSelected)
    {
        if( !this.subscribed )
        {
            if(isTagSelected )
            {
                this.tagImg.setImageResource(R.drawable.tag_icon_subcribe_selected);
                this.tagSelectedImg.setImageResource(R.drawable.tag_icon_subcribe_selected);
            }
            else
            {
                this.tagImg.setImageResource(R.drawable.tag_icon_subcribe_normal);
                this.tagSelectedImg.setImageResource(R.drawable.tag_icon_subcribe_normal);
            }
        }
        if (isTagSelected)
        {
            this.tagSelectedRelayout.setVisibility(View.VISIBLE);
            this.tagRelayout.setVisibility(View.GONE);
        }
        else
        {
            this.tagSelectedRelayout.setVisibility(View.GONE);
            this.tagRelayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Up reaches the wall even while the tag holds focus (area 0).
     */
    public boolean handleUpKey(KeyEvent event)
    {
        switch (this.focusArea)
        {
            case 0:
            case 1:
                return this.posterList.dispatchKeyEvent(event);
            default:
        }
        return false;
    }

    /**
     * From the tag, Right moves focus onto the wall and reports the key as unhandled; on the wall
     * the key is forwarded.
     */
    public boolean handleRightKey(KeyEvent event)
    {
        switch (this.focusArea)
        {
            case 0:
                this.focusArea = 1;
                this.posterList.setFocus(true);
                updateTagView(false);
                return false;
            case 1:
                return this.posterList.dispatchKeyEvent(event);
            default:
        }
        return false;
    }

    /**
     * Enter on the tag (areas -1 and 0) toggles the subscription when a tag id exists and shows a
     * dialog otherwise; on the wall it is forwarded.
     */
    public boolean handleEnterKey(KeyEvent event)
    {
        switch (this.focusArea)
        {
            case -1:
            case 0:
                if (tagId != null && !tagId.equals(""))
                {
                    toggleSubscribe(true);
                }
                else
                {
                    CommonUtil.getInstance().showDialog("不存在标签信息,无法订阅!", "", null, 0);
                }
                return false;
            case 1:
                return this.posterList.dispatchKeyEvent(event);
            default:
        }
        return false;
    }

    public boolean handleLeftKey(KeyEvent event)
    {
        switch (this.focusArea)
        {
            case 1:
                return this.posterList.dispatchKeyEvent(event);
            default:
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only key-down events are handled. Everything else is reported as unhandled.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
        {
            return false;
        }
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_BACK:
                return this.handleBackKey(event);
            case KeyEvent.KEYCODE_DPAD_UP:
                return this.handleUpKey(event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return this.handleDownKey(event);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return this.handleLeftKey(event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return this.handleRightKey(event);
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return this.handleEnterKey(event);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Navigates back but still reports the key as unhandled.
     */
    public boolean handleBackKey(KeyEvent event)
    {
        NavController.goBack();
        return false;
    }

    public boolean handleDownKey(KeyEvent event)
    {
        switch (this.focusArea)
        {
            case 1:
                return this.posterList.dispatchKeyEvent(event);
            default:
        }
        return false;
    }

    /**
     * The view is inflated and bound before it is scaled and anchored, and updateTagView(true)
     * focuses the tag before any saved state can replace that.
     */
    @Override
    public void onCreate()
    {
        this.rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_subscribe_page, null);
        this.tagId = NavController.getPageInfo().cover;
        SubscribePage.currentTagId = tagId;
        this.bindViews();
        ViewScaler.getInstance(NavController.getContext()).scaleView(rootView);
        NavController.changeAnchor(this.rootView);
        NavController.setColorRes(R.color.color_themebg_shadow);
        this.focusArea = 0;
        this.updateTagView(true);
        // Without a tag id nothing is requested: the loading bar is hidden and the message view
        // shown instead.
        if (this.tagId == null || this.tagId.equals(""))
        {
            this.loadingBar.setVisibility(View.GONE);
            this.posterMessage.setVisibility(View.VISIBLE);
            return;
        }
        else
        {
            this.listTitle.setText(CommonUtil.ellipsizeText(this.tagId, 42.0F, 210.0F, 2));
            // On recovery, focus area and page come from the Bounds written by saveState; if none
            // was saved, the fresh-load path below runs.
            if (NavController.isRecovering())
            {
                this.savedState = (Bounds) NavController.getAttribute("listPage_longVideo");
                if (this.savedState != null)
                {
                    this.focusArea = this.savedState.left;
                    this.currentPage = this.savedState.width;
                    this.updateTagView(this.focusArea == 0);
                }
            }
            // Marks the tag subscribed when any history entry's token equals the tag id, stopping
            // at the first match.
            List<LoginInfo> records = AppSettings.getInstance().getHistoryList(false);
            if (records != null && records.size() > 0)
            {
                for (int index = 0; index < records.size(); index++)
                {
                    String id = records.get(index).token;
                    if (this.tagId.equals(id))
                    {
                        this.subscribed = true;
                        this.updateSubscribeButtons(false, false);
                        break;
                    }
                }

            }
            // A fresh load starts at page 0 with an unknown page count; a restored load requests
            // the saved page, and refreshPage reopens the wall at the saved item.
            if (this.savedState == null)
            {
                this.loadingBar.setVisibility(View.VISIBLE);
                this.currentPage = 0;
                this.pageCount = 0;
                this.loadPage(0);

            }
            else
            {
                this.loadingBar.setVisibility(View.VISIBLE);
                this.loadPage(this.currentPage);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        this.clearState();
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onStop()
    {
        // The snapshot must be taken before clearState detaches the listeners.
        this.saveState();
        this.clearState();
    }

    /**
     * Called only from handleEnterKey, with true. Builds a LoginInfo whose token is the tag id,
     * then updates local storage, the count and the server, redraws the buttons from the old state
     * and shows a dialog. Last, it flips subscribed and reports the new state.
     */
    private void toggleSubscribe(boolean isTagSelected)
    {
        LoginInfo currentTag = new LoginInfo();
        currentTag.token = tagId;
        currentTag.valid = true;
        currentTag.refreshToken = "";
        if (this.subscribed)
        {
            AppSettings.getInstance().removeUserDataEntry(this.tagId, true);
            // The count is clamped at 0, and reaching it hides the count row: 1 becomes 0 and the
            // row is hidden.
            subscribeCount--;
            if (subscribeCount <= 0)
            {
                subscribeCount = 0;
                this.tagLayout.setVisibility(View.INVISIBLE);
            }
            deleteSubscription(currentTag);
            this.tagBookNum.setText(String.valueOf(subscribeCount));
            this.updateSubscribeButtons(this.subscribed, isTagSelected);
            CommonUtil.getInstance().showDialog("已取消订阅", "", null, 0);
        }
        else
        {
            this.tagLayout.setVisibility(View.VISIBLE);
            AppSettings.getInstance().addReserveItem(currentTag, true);
            subscribeCount++;
            this.tagBookNum.setText(String.valueOf(subscribeCount));
            saveSubscription(currentTag);
            this.updateSubscribeButtons(this.subscribed, isTagSelected);
            CommonUtil.getInstance().showDialog("标签已订阅", "", null, 0);
        }
        // The flip comes after the buttons are drawn because they are drawn from the old value.
        this.subscribed = !this.subscribed;
        LogReporter.getInstance().reportCollectTag(this.subscribed, this.tagId);
    }
}
