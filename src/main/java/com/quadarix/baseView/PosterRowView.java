/*
 * Shows a horizontal row of poster views built from DataManager's default page, or from 15
 * placeholder items when that page has no usable entries, and moves a PosterFocusView frame over
 * the focused poster. Wide items are stacked as upper and lower halves of one column, and normal
 * items take a column each; the same index reaches both items and itemViews. D-pad keys change
 * focusIndex, slide the frame and report edge crossings to the SelectionListener. The center key
 * runs onItemClick, which sends a message code with a PageInfo to mainHandler or starts a
 * DataManager request. The static lastMessage and messageCode are shared with RowMessageHandler,
 * and scheduleTimeout arms PosterTimeoutCallback.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.HomeHorizontalPosterView;
import com.quadarix.baseCtrl.HomeMoviePosterView;
import com.quadarix.baseCtrl.HomeTvShowPosterView;
import com.quadarix.baseCtrl.SelectPath;
import com.quadarix.baseCtrl.common.PosterFocusView;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ResourcePathManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.IndexedItem;
import com.quadarix.model.PageResult;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class PosterRowView extends AbstractFocusLayout{

    /**
     * Pixel gap added after each column in buildItems; it is also part of the lower wide item's
     * top margin.
     */
    private int itemGap = 8;
    final String className = getClass().getName();

    /**
     * Item type value that marks a wide poster; removeSpacers leaves these only in consecutive
     * pairs, read as upper then lower half.
     */
    private int wideType = 1;

    /**
     * Unscaled width of the focus frame over a wide poster; moveFocus and onFocusIndexChanged
     * multiply it by scaleFactor.
     */
    private int wideWidth = 364;

    private int wideHeight = 206;
    private RelativeLayout.LayoutParams focusParams;
    /**
     * Unscaled offsets from a normal poster's origin to its focus frame.
     */
    private int focusOffsetX = 36;
    private int focusOffsetY = 37;
    /**
     * Backing EmptyPageItem list; only the first views built (at most 15) have entries in
     * itemViews at the same index.
     */
    ArrayList items;
    /**
     * Set in onItemClick's sport_shijiebei branch; RowMessageHandler shows progress dialogs only
     * while it is true, and stopWorldcup clears it.
     */
    boolean worldcupActive = false;
    private SelectionListener edgeListener;

    /**
     * Focus index saved before the linkType 11 subject-page request, so the item can be found when
     * the reply arrives.
     */
    int pendingIndex = -1;
    /**
     * Focus index saved before the linkType 19 top-list request.
     */
    int pendingTopicIndex = -1;

    /**
     * True while placeholder items are shown; dispatchKeyEvent then ignores the center key.
     */
    private boolean emptyData = false;
    private Handler messageHandler = new RowMessageHandler(this);

    public PosterRowView(Context context, SelectionListener src) {
        super(context);
        edgeListener = src;
        buildItems(true);
    }

    // Drops wide items that are not followed by a second wide item.
    private void removeSpacers(ArrayList arr)
    {
        // Pairing is greedy from the left and n advances only when items are kept. Example: types
        // [1,1,1,0] keep 0 and 1 as a pair, then item 2 has no wide partner and is removed, giving
        // [1,1,0].
        for (int n = 0; n < arr.size();){
            if (((EmptyPageItem)arr.get(n)).type == wideType) {
                if (n + 1 < arr.size() && ((EmptyPageItem)arr.get(n + 1)).type == wideType){
                    n += 2;
                } else {
                    arr.remove(n);

                }
            } else {
                n += 1;
            }
        }
    }

    /**
     * One-shot timer; scheduleTimeout cancels it before any new start, so no more than one timeout
     * is pending.
     */
    private CountdownTimer scheduler = new CountdownTimer();
    private Callback timeoutCallback = new PosterTimeoutCallback(this);

    /**
     * Called with false to cancel, or with true to cancel and then start a 15000 delay ending in
     * PosterTimeoutCallback.
     */
    void scheduleTimeout(boolean schedule) {
        scheduler.cancel();

        if (schedule){
            scheduler.start(15000, timeoutCallback);
        }
    }

    /**
     * Maps a progress value to one of five texts by 20-point buckets. Example: 57 / 20 = 2 gives
     * the 60 text, 19 gives the 20 text, and exactly 100 gives 5, so the result is empty.
     */
    final String percentText(int n) {
        String result = "";
        switch (n / 20) {
            case 0: result = NavController.getStringRes(R.string.dlResource_worldcup_percent_20); break;
            case 1: result = NavController.getStringRes(R.string.dlResource_worldcup_percent_40); break;
            case 2: result = NavController.getStringRes(R.string.dlResource_worldcup_percent_60); break;
            case 3: result = NavController.getStringRes(R.string.dlResource_worldcup_percent_80); break;
            case 4: result = NavController.getStringRes(R.string.dlResource_worldcup_percent_100); break;
            default: result = ""; break;
        }
        return result;
    }



    /**
     * Builds three groups of two wide and three normal placeholders (15 in all, matching
     * buildItems' cap); each group reuses the same two objects.
     */
    private void loadSampleData() {
        items = new ArrayList();
        EmptyPageItem wideItem = new EmptyPageItem();
        wideItem.type = 1;
        wideItem.label = "";
        wideItem.contentType = "movie";


        EmptyPageItem normalItem = new EmptyPageItem();
        normalItem.type = 0;
        normalItem.label = "";
        normalItem.contentType = "movie";

        items.add(wideItem);
        items.add(wideItem);
        items.add(normalItem);
        items.add(normalItem);
        items.add(normalItem);


        items.add(wideItem);
        items.add(wideItem);
        items.add(normalItem);
        items.add(normalItem);
        items.add(normalItem);

        items.add(wideItem);
        items.add(wideItem);
        items.add(normalItem);
        items.add(normalItem);
        items.add(normalItem);
    }

    private void showUnsupportedToast() {
        CommonUtil.getInstance().showDialog(getContext().getResources().getString(R.string.app_nosupport_type), "", null, 1);
    }

    /**
     * Listeners handed to DataManager by onItemClick for linkType 11 and linkType 19 requests.
     */
    private final StateCallback itemCallback = new HotRecommendListener(this);
    private final StateCallback searchCallback = new TopListListener(this);

    /**
     * Clears the active flag, forwards key code 100, closes all dialogs and sets the "worldcup"
     * count to 2; if getCount then returns 2, onItemClick's switch takes its default branch and
     * sends code 24.
     */
    final void stopWorldcup() {
        worldcupActive = false;
        CommonUtil.getInstance().dispatchKeyCode(100);
        CommonUtil.getInstance().dismissAllDialogs();
        ResourcePathManager.getInstance().setCount(2, "worldcup");
        ResourcePathManager.getInstance().updateCount(2, "worldcup");
    }

    /**
     * Places the frame, without animation, when focus enters the row. FOCUS_LEFT lands on the last
     * view, or on the upper half if the last two form a wide pair and focus is not already on the
     * lower half; FOCUS_RIGHT lands on index 0 unless the first two are a pair and focus is
     * already on 1. It reads the first two and last two items, so the row is expected to hold at
     * least two views.
     */
    @Override
    protected void moveFocus(int dir) {

        // -1 means no focus yet; it is normalized so oldIndex is a valid index.
        if (this.focusIndex == -1) {
            this.focusIndex = 0;
        }
        int oldIndex = this.focusIndex;

        if (dir == View.FOCUS_LEFT) {
            if (((EmptyPageItem)items.get(itemViews.size() - 1)).type == wideType && ((EmptyPageItem)items.get(itemViews.size() - 2)).type == wideType) {
                if (oldIndex != itemViews.size() - 1) {
                    this.focusIndex = itemViews.size() - 2;
                }
            } else {
                this.focusIndex = 	itemViews.size() - 1;
            }
        }

        if (dir == View.FOCUS_RIGHT) {
            if (((EmptyPageItem)items.get(0)).type == wideType	&& ((EmptyPageItem)items.get(1)).type == wideType) {
                if (oldIndex != 1) {
                    this.focusIndex = 0;
                }
            } else {
                this.focusIndex = 0;
            }
        }

        focusView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)focusView.getLayoutParams();

        View n = itemViews.get(this.focusIndex);

        // Frame geometry is read from the target's layout margins and scaled here. Example: with
        // scaleFactor 1.5 a normal frame becomes 391 x 582 (261 * 1.5 truncated, 388 * 1.5).
        if (((EmptyPageItem)items.get(this.focusIndex)).type != wideType) {
            lp.leftMargin = ((RelativeLayout.LayoutParams)n.getLayoutParams()).leftMargin + (int)(focusOffsetX * scaleFactor);
            lp.topMargin = ((RelativeLayout.LayoutParams)n.getLayoutParams()).topMargin + (int)(focusOffsetY * scaleFactor);
            lp.width = (int)(261 * scaleFactor);
            lp.height = (int)(388 * scaleFactor);
        } else {
            lp.leftMargin = ((RelativeLayout.LayoutParams)n.getLayoutParams()).leftMargin + (int)(11 * scaleFactor);
            lp.topMargin = ((RelativeLayout.LayoutParams)n.getLayoutParams()).topMargin + (int)(20 * scaleFactor);
            lp.width = (int)(wideWidth * scaleFactor);
            lp.height = (int)(wideHeight * scaleFactor);
        }

        focusView.setLayoutParams(lp);
    }

    /**
     * Takes the destination from the new view's laid-out position plus scaled offsets, writes it
     * into the frame's params, then animates from the old offset back to 0 so the frame slides.
     * Example: old leftMargin 300 and destX 552 give oldX -252, a 50 ms slide from 252 px left.
     * When the kind changes between wide and normal, the start offset is 0, so the resized frame
     * appears in place.
     */
    @Override
    public void onFocusIndexChanged(int oldIndex, int newIndex)
    {
        View n;
        float oldX;
        float oldY;
        focusParams =  (RelativeLayout.LayoutParams)focusView.getLayoutParams();
        n = itemViews.get(newIndex);
        int destWidth,destHeight;
        float destX,destY;
        if (((EmptyPageItem)items.get(newIndex)).type != wideType) {
            destX = n.getLeft() + (int)(focusOffsetX * scaleFactor);
            destY = n.getTop() + (int)(focusOffsetY * scaleFactor);
            destWidth = 261;
            destHeight = 388;
            if (((EmptyPageItem)items.get(oldIndex)).type == wideType) {
                oldX = 0.0F;
                oldY = 0.0F;
            } else {
                oldX = focusParams.leftMargin - destX;
                oldY = focusParams.topMargin - destY;
            }
        } else {
            destX = n.getLeft() + (int)(11 * scaleFactor);
            destY = n.getTop() + (int)(20 * scaleFactor);
            destWidth = wideWidth;
            destHeight = wideHeight;
            if (((EmptyPageItem)items.get(oldIndex)).type != wideType) {
                oldX = 0.0F;
                oldY = 0.0F;
            } else {
                oldX = focusParams.leftMargin - destX;
                oldY = focusParams.topMargin - destY;
            }
        }
        // destWidth and destHeight are still unscaled here; scaleFactor is applied once on the
        // next two lines.
        focusParams.leftMargin = (int)destX;
        focusParams.topMargin = (int)destY;
        focusParams.width = (int)(destWidth * scaleFactor);
        focusParams.height = (int)(destHeight * scaleFactor);

        TranslateAnimation anim = new TranslateAnimation(oldX, 0.0F,oldY,0.0F);
        anim.setDuration(50L);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        if (focusView != null) {
            focusView.setLayoutParams(this.focusParams);
            focusView.startAnimation(anim);
        }
    }


    /**
     * Rebuilds all child views from the default page. Unpaired wide items are dropped first, and
     * an empty result falls back to placeholders. At most 15 views are built. clearFocus true
     * resets focus to 0; false keeps the current index and clamps it to the new size.
     */
    public void buildItems(boolean clearFocus){

        PageResult pr = DataManager.getInstance().getDefaultPage();

        if (pr != null && pr.items != null && pr.items.size() > 0) {

            items = pr.items;
            removeSpacers(items);
            emptyData = items.isEmpty();
            if (emptyData) {
                loadSampleData();
            }
        } else {
            loadSampleData();
            emptyData = true;
        }

        int size;
        // Running x position of the next column, starting at 90 px.
        int mLeftMargin = 90;
        if (items.size() > 15)
            size = 15;
        else {
            size = items.size();
        }

        itemViews.clear();
        voiceData.clear();

        boolean lowerHalfNext = false;

        boolean alarms = false;
        int alarmsFlag = -1;
        for (int n = 0; n < size;) {
            EmptyPageItem ph = (EmptyPageItem)items.get(n);
            // voiceData gets one title for each built view, in the same order as itemViews.
            voiceData.add(ph.title);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(244, 364);

            ViewGroup p = null;
            if (ph.type == wideType) {
                p = new HomeHorizontalPosterView(getContext());
                ((HomeHorizontalPosterView)p).bind(ph);
            } else {
                if ((ph.linkType == 1) && (ph.contentType.equals("movie"))) {
                    p = new HomeMoviePosterView(getContext());
                    ((HomeMoviePosterView)p).bind(ph);
                } else {
                    p = new HomeTvShowPosterView(getContext());
                    ((HomeTvShowPosterView)p).bind(ph);
                }
            }

            // The upper half of a pair gets top 25 and leaves the cursor alone; the lower half
            // gets top 8 + 178 - 26 + 56 - 5 = 211 and then advances the cursor by 318 + 8.
            // Example: a first pair puts both halves at leftMargin 58 and moves the cursor from 90
            // to 416; a normal poster next sits at 372 and moves it to 668.
            if (ph.type == wideType) {
                lp.height = 245;
                lp.width = 381;
                lp.topMargin = 25;
                lp.leftMargin = (mLeftMargin - 32);
                if (lowerHalfNext) {
                    lowerHalfNext = !lowerHalfNext;
                    lp.topMargin = (itemGap + 178 - 26 + 56 - 5);
                    mLeftMargin += 318 + itemGap;
                } else {
                    lowerHalfNext = !lowerHalfNext;
                }
            } else {
                if (!alarms) {
                    alarms = !alarms;
                    alarmsFlag = n;
                }
                lp.width = 332;
                lp.height = 464;
                lp.topMargin = 8;
                lp.leftMargin = (mLeftMargin - 44);
                mLeftMargin += 244 + itemGap;
            }

            if (p != null) {
                p.setLayoutParams(lp);
                addView(p);
                itemViews.add(p);
            }

            n++;
        }

        // A new frame is made on each build; refreshData removes the old views before calling this
        // method.
        focusView = new PosterFocusView(getContext());

        RelativeLayout.LayoutParams focusParams = new RelativeLayout.LayoutParams(261, 388);
        if (clearFocus) {
            this.focusIndex = 0;
        } else if (!hasFocus) {
            focusView.setVisibility(INVISIBLE);
        }

        // Keeps a kept focus index inside the new views. Example: focus 12 with only 10 views
        // becomes 9.
        if (this.focusIndex >= size) {
            this.focusIndex = (size - 1);
        }

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)itemViews.get(this.focusIndex).getLayoutParams();

        // Unlike moveFocus, these values are unscaled; screenScale.scaleView is applied to the
        // whole row at the end.
        if (((EmptyPageItem)items.get(this.focusIndex)).type != wideType) {
            focusParams.leftMargin = (imageParams.leftMargin + focusOffsetX);
            focusParams.topMargin	 = (imageParams.topMargin + focusOffsetY);
            focusParams.width = 260;
            focusParams.height = 388;
        } else {
            focusParams.leftMargin = (imageParams.leftMargin + 10 + 1);
            focusParams.topMargin = (imageParams.topMargin + 20);
            focusParams.width = wideWidth;
            focusParams.height = wideHeight;
        }

        // The frame always starts hidden here; moveFocus makes it visible when focus enters the
        // row.
        focusView.setVisibility(INVISIBLE);

        focusView.setLayoutParams(focusParams);
        addView(focusView);

        screenScale.scaleView(this);
    }

    /**
     * Reports only crossings of the boundary between index 4 and 5. Example: 4 to 5 sends 1, 5 to
     * 3 sends 0, and 6 to 7 sends nothing.
     */
    public void onScrollEdge(int oldIndex, int newIndex)
    {
        if ((oldIndex < 5) && (newIndex >= 5))
            this.edgeListener.onSelected(1);
        else if ((oldIndex >= 5) && (newIndex < 5))
            this.edgeListener.onSelected(0);
    }

    /**
     * Rebuilds only when the default page has items, so an empty reply keeps the current views;
     * buildItems(false) keeps the focus index, and focus is requested again if the row had it.
     */
    public void refreshData(boolean refresh)
    {
        PageResult pr = DataManager.getInstance().getDefaultPage();
        if ((pr != null) && (pr.items != null) && (pr.items.size() > 0)) {
            removeAllViewsInLayout();
            buildItems(false);
            requestLayout();

            if (this.hasFocus)
                requestFocus(0, null);
        }
    }

    /**
     * Turns the focused item's kind into a message code and PageInfo for mainHandler. Returns
     * false when nothing is sent or an asynchronous request was started instead.
     */
    @Override
    protected boolean onItemClick()
    {

        // Default message code, kept for example by the sport_homepage URL.
        int	RetType = 23;


        PageInfo playTemp = new PageInfo();
        playTemp.contentType = ((EmptyPageItem)this.items.get(this.focusIndex)).contentType;

        // The visit is reported before the mainHandler check, so it is logged even when nothing
        // can be sent.
        LogReporter.getInstance().reportHomeEnter(1, this.focusIndex);
        if (mainHandler != null){
            // Each linkType picks a message code, and most copy linkValue into cover; example:
            // linkType 1 sends 4 when isNotSpecialCategory accepts the content type, otherwise 8.
            if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 4) {
                RetType = 15;
                playTemp.cover = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 10) {
                playTemp.shareUrl = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
                RetType = 6;
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 1) {
                if (CommonUtil.isNotSpecialCategory(playTemp.contentType)) {
                    RetType = 4;
                } else {
                    RetType = 8;
                }
                playTemp.cover = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 12) {
                RetType = 18;
                playTemp.cover = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 8) {
                RetType = 20;
                playTemp.cover = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 7) {
                RetType = 16;
                playTemp.cover = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
                playTemp.title = "live";
                playTemp.backgroundRes = R.drawable.wall;
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 18) {
                RetType = 28;
                playTemp.cover = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
            }	else if ((((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 23) || (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 24)) {
                playTemp.cover = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
                if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 23) {
                    playTemp.title = ((EmptyPageItem)this.items.get(this.focusIndex)).contentType;
                    playTemp.playType = ((EmptyPageItem)this.items.get(this.focusIndex)).linkType;
                } else {
                    playTemp.title = "live";
                    playTemp.playType = 7;
                    playTemp.rank = 7;
                }
                playTemp.author = ((EmptyPageItem)this.items.get(this.focusIndex)).title;
                playTemp.quality = 1;
                RetType = 21;
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 11) {
                // Asynchronous path: nothing is sent now and false is returned, while the listener
                // gets the reply.
                this.pendingIndex = this.focusIndex;
                DataManager.getInstance().requestSubjectPage(((EmptyPageItem)this.items.get(this.focusIndex)).linkValue,10, 1, this.itemCallback);

                return false;
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 19) {
                this.pendingTopicIndex = this.focusIndex;
                // linkValue must split on "&" into exactly three parts, passed in the order 1, 2,
                // 0; example: "a&b&c" requests ("b", "c", "a"). Any other count sends no request,
                // but pendingTopicIndex is still set.
                String[] arr = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue.split("&");
                if (arr.length == 3) {
                    DataManager.getInstance().requestMvTopList(arr[1], arr[2], arr[0], 10, 1, this.searchCallback);
                }
                return false;
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType == 17) {
                if ((((EmptyPageItem)this.items.get(this.focusIndex)).linkValue != null) && (((EmptyPageItem)this.items.get(this.focusIndex)).linkValue.length() > 0)) {
                    String url = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
                    if (url.equals("sport_shijiebei")) {
                        String resultMsg = "";
                        int retValue = ResourcePathManager.getInstance().getCount("worldcup");
                        // A count of 0 or 1 shows the 20 text, keeping an earlier nonempty
                        // lastMessage; 3 replaces lastMessage with the error text; any other count
                        // sends code 24 with no dialog.
                        switch (retValue) {
                            case 0: case 1:	this.worldcupActive = true;
                                resultMsg = NavController.getStringRes(R.string.dlResource_worldcup_percent_20);
                                if (lastMessage.equals("")) {
                                    lastMessage = resultMsg;
                                    RetType = 0;
                                } else {
                                    RetType = 0;
                                }
                                break;
                            case 3: this.worldcupActive = true;
                                resultMsg = NavController.getStringRes(R.string.dlResource_sports_error);
                                lastMessage = resultMsg;
                                RetType = 0;
                                break;
                            default: RetType = 24; this.worldcupActive = false; break;
                        }
                        // When a dialog text was chosen, the dialog shows lastMessage (possibly
                        // newer progress stored by RowMessageHandler) and the stored progress code
                        // is forwarded; true is returned without sending the usual message.
                        if (resultMsg.length() > 0) {
                            CommonUtil.getInstance().showDialog(lastMessage, "", null, 19);
                            if (messageCode <= 100) {
                                CommonUtil.getInstance().dispatchKeyCode(messageCode);
                            } if (messageCode == 1001) {
                                stopWorldcup();
                                mainHandler.sendMessage(mainHandler.obtainMessage(RetType, playTemp));
                            }
                            return true;
                        }
                    } else if (url.equals("danmuzhuanqu")) {
                        RetType = 20;
                    } else if (url.equals("kids_home")) {
                        RetType = 30;
                    } else if (url.equals("sport_homepage")) {
                        // keeps the default message type
                    } else if (url.equals("otherwatch_map")) {
                        RetType = 38;
                    } else if (!(url.contains("page=list")))
                    {
                        showUnsupportedToast();
                        return false;
                    } else {
                        // The parsed index becomes the message code, and the parsed url and title
                        // fill listCode and contentType.
                        IndexedItem item = ActivityHelper.getInstance().parseUrlParams(url);

                        RetType = item.index;
                        playTemp.listCode = item.item.url;
                        playTemp.contentType = item.item.title;
                        playTemp.listFlag = 1;

                        if ((item.item.url.length() > 0) && (playTemp.contentType.equals("kids"))) {
                            RetType = 35;
                            // A kids list code of the form "abc-12" is split into listCode "abc"
                            // and subCode "12"; any other part count keeps the whole code but
                            // still sends 35.
                            String[] arr = item.item.url.split("-");
                            if (arr.length == 2) {
                                playTemp.listCode = arr[0];
                                playTemp.subCode = arr[1];
                            }
                        }
                    }
                } else {
                    // A linkType 17 item with no link value sends code 0.
                    RetType = 0;
                }
            } else if (((EmptyPageItem)this.items.get(this.focusIndex)).linkType==25){
                RetType = 40;
                playTemp.cover = ((EmptyPageItem)this.items.get(this.focusIndex)).linkValue;
            } else {
                // Any linkType not listed shows the unsupported dialog and sends nothing.
                showUnsupportedToast();
                return false;
            }
            playTemp.source = "hotrecommend";
            mainHandler.sendMessage(mainHandler.obtainMessage(RetType, playTemp));
        }

        // Also reached when mainHandler is null, so the click counts as handled even though no
        // message was sent.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean result = false;
        int oldFocus = this.focusIndex;
        // Keys are consumed while scrolling; otherwise a pending scrollRunnable is removed before
        // the key is handled.
        if (isScrolling()) {
            result = true;
        } else {
            removeCallbacks(scrollRunnable);

            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.focusIndex + 1 < itemViews.size()))
            {

                // From a wide item followed by another wide item, moving two keeps the same half.
                // An upper half skips its own lower half, and a lower half lands on the next
                // pair's lower half. With no view two ahead, false is returned.
                if ((((EmptyPageItem)items.get(this.focusIndex)).type == wideType) && (((EmptyPageItem)items.get(this.focusIndex + 1)).type == wideType))
                {
                    if (this.focusIndex + 2 >= itemViews.size())
                        return false;
                    this.focusIndex += 2;
                }
                else if ((this.focusIndex + 2 < itemViews.size()) && (((EmptyPageItem)items.get(this.focusIndex + 1)).type == wideType) && (((EmptyPageItem)items.get(this.focusIndex + 2)).type == wideType))
                {
                    // When entering a pair from the left, the lower half is chosen only if it was
                    // last left with SelectPath.LEFT, so the row returns to the half the user came
                    // from.
                    if (((HomeHorizontalPosterView)itemViews.get(this.focusIndex + 2)).getSelectPath() == SelectPath.LEFT)
                        this.focusIndex += 2;
                    else
                        this.focusIndex += 1;
                } else {
                    this.focusIndex += 1;
                }

                // The wide view being left is marked RIGHT and its neighbours are reset to NONE,
                // so only one view in a pair remembers the exit.
                if ((itemViews.get(oldFocus) instanceof HomeHorizontalPosterView)) {
                    if ((oldFocus - 1 > -1) && ((itemViews.get(oldFocus - 1) instanceof HomeHorizontalPosterView))) {
                        ((HomeHorizontalPosterView)itemViews.get(oldFocus - 1)).setSelectPath(SelectPath.NONE);
                    }
                    if ((oldFocus + 1 < itemViews.size()) && ((itemViews.get(oldFocus + 1) instanceof HomeHorizontalPosterView))) {
                        ((HomeHorizontalPosterView)itemViews.get(oldFocus + 1)).setSelectPath(SelectPath.NONE);
                    }
                    ((HomeHorizontalPosterView)itemViews.get(oldFocus)).setSelectPath(SelectPath.RIGHT);
                }
                setItemFocus(false, itemViews.get(oldFocus));
                setItemFocus(true, itemViews.get(this.focusIndex));
                onFocusIndexChanged(oldFocus, this.focusIndex);
                View last = itemViews.get(this.focusIndex);
                int[] location = new int[2];
                last.getLocationOnScreen(location);
                int itemWidth = ((RelativeLayout.LayoutParams)itemViews.get(this.focusIndex).getLayoutParams()).width;
                // Asks the listener to scroll when the new view's right edge passes 1280 *
                // scaleFactor on screen; example: with scaleFactor 1.5 the limit is 1920.
                if (location[0] + itemWidth > (int)(1280 * scaleFactor)) {
                    this.edgeListener.onSelected(1);
                }
                result = true;
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.focusIndex - 1 > -1))
            {

                if ((((EmptyPageItem)items.get(this.focusIndex)).type == wideType) && (((EmptyPageItem)items.get(this.focusIndex - 1)).type == wideType))
                {
                    if (this.focusIndex - 2 <= -1)
                        return false;
                    this.focusIndex -= 2;
                }
                else if ((((EmptyPageItem)items.get(this.focusIndex - 1)).type == wideType) && (((EmptyPageItem)items.get(this.focusIndex - 2)).type == wideType))
                {
                    // Mirror of the right-key rule: the lower half of the previous pair is chosen
                    // only if it was left with SelectPath.RIGHT.
                    if (((HomeHorizontalPosterView)itemViews.get(this.focusIndex - 1)).getSelectPath() == SelectPath.RIGHT)
                        this.focusIndex -= 1;
                    else
                        this.focusIndex -= 2;
                } else {
                    this.focusIndex -= 1;
                }

                if ((itemViews.get(oldFocus) instanceof HomeHorizontalPosterView)) {
                    if ((oldFocus - 1 > -1) && ((itemViews.get(oldFocus - 1) instanceof HomeHorizontalPosterView))) {
                        ((HomeHorizontalPosterView)itemViews.get(oldFocus - 1)).setSelectPath(SelectPath.NONE);
                    }
                    if ((oldFocus + 1 < itemViews.size()) && ((itemViews.get(oldFocus + 1) instanceof HomeHorizontalPosterView))) {
                        ((HomeHorizontalPosterView)itemViews.get(oldFocus + 1)).setSelectPath(SelectPath.NONE);
                    }
                    ((HomeHorizontalPosterView)itemViews.get(oldFocus)).setSelectPath(SelectPath.LEFT);
                }
                setItemFocus(false, itemViews.get(oldFocus));
                setItemFocus(true, itemViews.get(this.focusIndex));
                onFocusIndexChanged(oldFocus, this.focusIndex);
                View first = itemViews.get(this.focusIndex);
                int[] location = new int[2];
                first.getLocationOnScreen(location);
                // A view starting left of the screen asks the listener to scroll back.
                if (location[0] < 0) {
                    this.edgeListener.onSelected(0);
                }
                result = true;
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.focusIndex - 1 > -1) && (((EmptyPageItem)items.get(this.focusIndex)).type == wideType) && (((EmptyPageItem)items.get(this.focusIndex - 1)).type == wideType))
            {
                setItemFocus(false, itemViews.get(oldFocus));
                this.focusIndex -= 1;
                setItemFocus(true, itemViews.get(this.focusIndex));
                onFocusIndexChanged(oldFocus, this.focusIndex);
                result = true;
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)){
                if ((this.focusIndex + 1 < itemViews.size()) && (((EmptyPageItem)items.get(this.focusIndex)).type == wideType) && (((EmptyPageItem)items.get(this.focusIndex + 1)).type == wideType))
                {
                    setItemFocus(false, itemViews.get(oldFocus));
                    this.focusIndex += 1;
                    setItemFocus(true, itemViews.get(this.focusIndex));
                    onFocusIndexChanged(oldFocus, this.focusIndex);
                    result = true;
                }
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) && (!emptyData) && (items.size() > this.focusIndex)){
                result = onItemClick();
            }
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int count = getChildCount();
        for (int n = 0; n < count; n++) {
            View child = getChildAt(n);
            if (child.getVisibility() != View.GONE) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)child.getLayoutParams();
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public int getVisualWidth() {
        // A fixed width, scaled once, whatever the number of items.
        return ViewScaler.scaleUniform(3332);
    }

    /**
     * Text of the last progress or error dialog; it is shared with RowMessageHandler and reused by
     * onItemClick.
     */
    static String lastMessage = "";
    /**
     * Last progress value up to 100 stored by RowMessageHandler; it is reset to 0 when a code
     * above 100 arrives.
     */
    static int messageCode = 0;
}
