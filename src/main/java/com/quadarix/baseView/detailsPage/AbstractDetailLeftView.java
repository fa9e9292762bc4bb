/*
 * Base class for the detail page's left panel: a column of fixed buttons followed by a list of
 * directors and actors, moved through with D-pad keys passed to handleKey. Each move goes through
 * resetPosition, which scrolls contentLayout in pages of up to eight rows, slides focusView onto
 * the target row and attaches a DetailAnimatorListener. That listener posts delayed messages to
 * DetailFocusHandler, which later applies the subclass's focus and normal styles. Subclasses
 * inflate rootView in initViews and supply getExpandIndex, the number of fixed rows before the
 * actor list. setData loads a DetailInfo, rebuilds the actor list through refresh and asks
 * DataManager for the collect state.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DetailInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDetailLeftView extends RelativeLayout
{
    protected String description;
    /**
     * Toggled by the center key on row 0 and overwritten when DetailLoadCallback reports the
     * stored state.
     */
    protected boolean isCollected = false;
    /**
     * Passed as the enabled flag to updateCollectButton; setData sets it to false when
     * detailInfo.isOver is true.
     */
    protected boolean isLastEpisode = true;
    protected DetailEventListener listener;
    protected RelativeLayout rootView;
    protected ImageView focusView;
    protected LinearLayout collectButton;
    protected LinearLayout playButton;
    protected RelativeLayout extraButton;
    protected RelativeLayout sideButton;
    protected ActorDetailView actorView;
    protected ImageView moreIcon;
    protected TextView moreText;
    protected ImageView topMoreView;
    protected RelativeLayout contentLayout;
    /**
     * Directors followed by actors, rebuilt by refresh; rows from getExpandIndex onward index into
     * this list.
     */
    protected List actorList = new ArrayList();
    protected String title;
    protected String collectText;
    protected String playText;
    /**
     * Pixel height of one row; every vertical offset in this class is a multiple of it.
     */
    protected int itemHeight = ViewScaler.scaleUniform(72);
    /**
     * Scroll offset after the previous move; the visible window covers row offsets from here to
     * seven rows below.
     */
    public int baseOffset;
    /**
     * Current upward scroll of contentLayout in pixels, changed only in whole rows.
     */
    public int currentOffset;
    /**
     * Moves down minus moves up, clamped to the range 0 to 7.
     */
    int stepIndex;
    /**
     * Adds -currentOffset each time resetPosition scrolls contentLayout.
     */
    public int totalOffset;
    public int focusTranslateY;
    /**
     * DetailLoadCallback gives row 0 the focus style only when this is 0.
     */
    protected int initialOffset = 50;
    public int focusIndex = 0;
    public int targetIndex = 0;
    /**
     * The page's right-panel state, copied in when a player is launched and kept in the page history.
     */
    public int pageState;
    /**
     * Row still waiting for its normal style, or -1 when none is pending.
     */
    protected int pendingFocus = -1;
    /**
     * Row last given the focus style by DetailFocusHandler; -1 before the first.
     */
    int lastFocusIndex = -1;
    protected DetailInfo detailInfo;

    /**
     * Exclusive upper bound for DPAD_DOWN; refresh sets it to getExpandIndex plus the actor count.
     */
    protected int maxIndex = 4;

    protected ArrayList buttonTexts = new ArrayList();
    protected Handler handler = new DetailFocusHandler(this);
    /**
     * Actor rows scrolled above the window by downward pages; they are handed back to
     * remainingCount when the list pages up.
     */
    int hiddenCount = 0;

    public AbstractDetailLeftView(Context context)
    {
        // initViews runs inside this super constructor, before any subclass field initializers
        // run.
        super(context);
        initViews();
    }

    protected void refreshCollect()
    {
        // Stores the current collect flag with an item built from detailInfo and the current
        // page's needPay flag.
        saveCollect(this.isCollected, CommonUtil.toProgramInfo(this.detailInfo, NavController.getPageInfo().needPay));
    }

    public abstract void setNormalStyle(int position);

    public void resetPosition(int initial, int end, int time) {
        // Dropping pending style messages first keeps a fast second key press from restyling rows
        // of the earlier move.
        clearHandler();

        if (listener != null) {
            listener.onFocusMoved(initial, end);
        }

        // Past row 7 the focus is inside the actor list, so the actor view switches to list mode,
        // with 8 - getExpandIndex actors on the first screen.
        if (end > 7)
            actorView.setActors(actorList, 8 - getExpandIndex());

        if (initial < end) {
            ++stepIndex;
        } else {
            --stepIndex;
        }

        if (stepIndex > 7) {
            stepIndex = 7;
        }

        if (stepIndex < 0) {
            stepIndex = 0;
        }

        // Scrolls only when the target row lies outside the eight rows starting at baseOffset.
        // Example with itemHeight 72 and baseOffset 0: row 8 has offset 576, which is above 504,
        // so the list pages down.
        if (itemOffset(end) > baseOffset + itemHeight * 7 || itemOffset(end) < baseOffset) {
            // Need re-position
            if (itemOffset(end) > baseOffset + itemHeight * 7) {
                // Move to bottom
                if (actorView.remainingCount > 8) {
                    currentOffset += itemHeight * 8;
                    hiddenCount += 8;
                    actorView.remainingCount -= 8;
                } else {
                    currentOffset += itemHeight * actorView.remainingCount;
                    hiddenCount += actorView.remainingCount;
                    actorView.remainingCount = 0;
                }
            } else if (itemOffset(end) < baseOffset) {
                // Move to top
                if (hiddenCount > 8) {
                    currentOffset -= itemHeight * 8;
                    hiddenCount -= 8;
                    actorView.remainingCount += 8;
                } else {
                    currentOffset -= itemHeight * hiddenCount;
                    actorView.remainingCount += hiddenCount;
                    hiddenCount = 0;
                }
            }

            ViewPropertyAnimator.animate(this.contentLayout).translationY(-currentOffset).setDuration(time);
            totalOffset += -currentOffset;
        } else if (hiddenCount != 0 && end == getExpandIndex() - 1) {
            // Move the list to top if the focus is moved to last static item.
            actorView.remainingCount += hiddenCount;
            hiddenCount = 0;
            currentOffset = 0;
            ViewPropertyAnimator.animate(contentLayout).translationY(-currentOffset).setDuration(time);
            totalOffset += -currentOffset;
        }

        // The frame's translation is the row offset minus the scroll minus one row: with
        // itemHeight 72, row 3 and no scroll give 216 - 0 - 72 = 144.
        ViewPropertyAnimator.animate(this.focusView).translationY(itemOffset(end) - currentOffset - itemHeight).setDuration(time).setListener(new DetailAnimatorListener(this, initial, end));
        focusTranslateY =itemOffset(end) - currentOffset - itemHeight;

        // The top indicator appears once focus passes row 7 and hides when focus returns to a
        // fixed button; between these rows it keeps its last state.
        if (topMoreView != null && end > 7) {
            topMoreView.setVisibility(View.VISIBLE);
        }

        if (topMoreView != null && end < getExpandIndex()) {
            topMoreView.setVisibility(View.GONE);
        }


        focusIndex = end;
        // The new scroll becomes the reference window for the next move.
        baseOffset = currentOffset;
    }

    public void setSummary(String summary)
    {
    }

    protected void saveCollect(boolean collected, CollectItem collectItem)
    {
        DataManager.getInstance().addCollect(collected, collectItem);
    }

    protected abstract void updateCollectButton(boolean isCollected, boolean isEnabled, boolean fromKey);

    /**
     * Acts only on ACTION_DOWN but returns true for every event, so callers treat all keys as
     * consumed. Up and down keep the focus between 0 and maxIndex - 1.
     */
    public boolean handleKey(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_UP:
                    this.targetIndex = (-1 + this.focusIndex);
                    if (this.targetIndex >= 0)
                        resetPosition(this.focusIndex, this.targetIndex, 150);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    this.targetIndex = (1 + this.focusIndex);
                    if (this.targetIndex < this.maxIndex)
                        resetPosition(this.focusIndex, this.targetIndex, 150);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Row 0 toggles the collect state and row 1 reports a secondary click; the
                    // center key does nothing on any other row.
                    if ((this.focusIndex == 0 || this.focusIndex == 1))
                    {
                        if (this.focusIndex == 0)
                        {
                            // The new state is shown, saved locally and sent through
                            // requestProgramCollect at once; EmptyDetailCallback discards the
                            // request's reply.
                            this.isCollected = (!this.isCollected);
                            updateCollectButton(this.isCollected, this.isLastEpisode, true);
                            refreshCollect();
                            DataManager.getInstance().requestProgramCollect(this.isCollected, this.detailInfo.sid, this.detailInfo.originalTitle, this.detailInfo.episode, new EmptyDetailCallback(this));
                            if (this.listener != null)
                                this.listener.onCollectToggled(this.isCollected);
                        }
                        if (this.focusIndex == 1 && this.listener != null)
                            this.listener.onSecondaryClicked();
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    protected void clearHandler()
    {
        // Removes pending focus messages (what 0) and unfocus messages (what 1).
        if (this.handler != null)
        {
            this.handler.removeMessages(0);
            this.handler.removeMessages(1);
        }
    }

    public abstract void setFocusStyle(int position);

    protected abstract void updateMoreButton();

    public abstract void initViews();

    public void refresh()
    {
        // bindViews must run first because the following calls use actorView. Without detailInfo,
        // actorList and maxIndex keep their earlier values.
        bindViews();
        updateActorTitle();
        updateCollectButton(this.isCollected, this.isLastEpisode, false);
        if (this.detailInfo != null)
        {
            this.actorList.clear();
            this.actorList.addAll(this.detailInfo.directors);
            this.actorList.addAll(this.detailInfo.actors);
            if (this.actorList.size() > 0)
                this.maxIndex = (getExpandIndex() + this.actorList.size());
            else
                this.maxIndex = (getExpandIndex() + this.actorList.size());
            if (this.actorList.isEmpty())
                this.actorView.setVisibility(View.GONE);
            else
                this.actorView.setVisibility(View.VISIBLE);
        }
    }

    public abstract ArrayList getButtonTexts();

    protected abstract int getExpandIndex();

    protected void bindViews()
    {
        // Needs rootView, which initViews is expected to set.
        this.focusView = ((ImageView)this.rootView.findViewById(R.id.iv_left_foucs));
        this.collectButton = ((LinearLayout)this.rootView.findViewById(R.id.layout_movie_collect));
        this.playButton = ((LinearLayout)this.rootView.findViewById(R.id.layout_play_movie));
        this.extraButton = ((RelativeLayout)this.rootView.findViewById(R.id.layout_play_movie_index));
        this.sideButton = ((RelativeLayout)this.rootView.findViewById(R.id.layout_resemble_movie));
        this.actorView = ((ActorDetailView)this.rootView.findViewById(R.id.layout_director_actor));
        this.moreIcon = ((ImageView)this.rootView.findViewById(R.id.iv_move_left));
        this.moreText = ((TextView)this.rootView.findViewById(R.id.tv_move_left_msg));
        this.contentLayout = ((RelativeLayout)this.rootView.findViewById(R.id.layout_left_button));
        this.topMoreView = ((ImageView)this.rootView.findViewById(R.id.iv_top_more));
    }

    public int itemOffset(int index)
    {
        return itemHeight * index;
    }

    public void onPageChanged(int page)
    {
    }

    public void setData(DetailInfo info)
    {
        DataManager dataManager = DataManager.getInstance();
        // The collect-state request goes out before detailInfo is assigned, and info must not be
        // null. After refresh, row 0 gets the normal style and row 1 the focus style.
        dataManager.requestCollectState(info.sid, new DetailLoadCallback(this, dataManager));
        this.detailInfo = info;
        if (this.detailInfo.isOver)
            this.isLastEpisode = false;
        else
            this.isLastEpisode = true;
        refresh();
        setNormalStyle(0);
        setFocusStyle(1);
    }

    public void setEpisode(int episode)
    {
    }

    public void setFocusManage(boolean focused)
    {
        if (focused)
            this.focusView.setImageDrawable(getResources().getDrawable(R.drawable.bg_detail_left_button_focus));
        else
            this.focusView.setImageDrawable(getResources().getDrawable(R.drawable.bg_detail_left_button_normal));
    }

    public void setFocusVisible(boolean visible)
    {
        // INVISIBLE keeps the frame's layout space.
        if (visible)
        {
            this.focusView.setVisibility(View.VISIBLE);
        }
        else this.focusView.setVisibility(View.INVISIBLE);

    }

    public void setListener(DetailEventListener detailEventListener)
    {
        this.listener = detailEventListener;
    }

    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Consumes every key event without passing it to children, so keys reach this panel only
        // through handleKey.
        return true;
    }

    public void updateActorTitle()
    {
        if (this.detailInfo != null)
        {
            // Types other than these three keep the current title.
            if (this.detailInfo.type.equals("comic"))
                this.actorView.setActorTitle(NavController.getStringRes(R.string.detail_director_comic));
            else if (this.detailInfo.type.equals("zongyi") || this.detailInfo.type.equals("jilu"))
                this.actorView.setActorTitle(NavController.getStringRes(R.string.detail_director_compere));
        }
    }
}
