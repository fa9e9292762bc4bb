/*
 * Shows a vertically scrolling channel list inside an exhibition view. Views are bound only for
 * items near the visible window, held in a ReusePool keyed by channel position. Item positions
 * follow from the index alone. scrollOffset is the shared state: the container's y, the
 * highlight's y and every visibility test derive from it. Up and down keys move one step through
 * moveSelection, selectChannel jumps to an index, and resetScroll rebuilds around the selection;
 * animation listeners finish the focus swap after each slide.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.helper.DataManager;
import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ReusePool;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.SourceInfo;
import com.dralavan.moa.R;

import java.util.Iterator;
import java.util.Map;

public class ChannelListLayout extends ExhibitionListenerAdapter {
    /**
     * Holds one child per bound item at fixed y positions; scrolling moves the whole container by
     * setting its y to -scrollOffset.
     */
    private AbsoluteLayout channelContainer;
    private LiveChannelNavigator channelSource;
    private Context context;
    private DataManager channelInfoHelper;
    /**
     * Total content height from computeContentHeight, fixed by the channel count seen when
     * initState ran.
     */
    private int listHeight;
    /**
     * Maps channel position to its bound ChannelInfoView and supplies recycled views through pop;
     * the animation listeners read it too.
     */
    ReusePool itemViewMap;
    ChannelPanel panel;
    /**
     * Pixels the content is scrolled up; selectChannel and resetScroll floor it at 0.
     */
    int scrollOffset;
    /**
     * Highlight behind the focused item, placed in viewport terms at the item's top minus
     * scrollOffset minus topSpacing.
     */
    private ImageView selectionBackground;

    public ChannelListLayout(Context context, LiveChannelNavigator channelSource, ChannelPanel panel) {
        this.context = context;
        this.channelSource = channelSource;
        this.channelInfoHelper = DataManager.getInstance();
        this.panel = panel;
        initState();
    }

    /**
     * Moves focus one step, scrolling only when the target's extended span leaves the viewport,
     * then slides the highlight. Moving down aligns the span's top with the viewport top; moving
     * up aligns its bottom with the viewport bottom. While the list is visible,
     * ScrollSwitchListener swaps the focus states; otherwise they change here at once.
     */
    private void moveSelection(int from, int to) {
        if (from != to) {
            this.channelSource.setSelectedChannel(to);
            AbsoluteLayout.LayoutParams lp = createItemParams(to);
            int oldOffset;
            TranslateAnimation bgAnim;
            // Downward case: the target's bottom plus bottomSpacing, taken relative to the
            // viewport, lies below viewHeight.
            if (from < to && this.viewHeight < ((lp.y + lp.height) + ListLayoutDimens.bottomSpacing) - this.scrollOffset) {
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.channelContainer.getLayoutParams();
                oldOffset = this.scrollOffset;
                // Stop at listHeight - viewHeight so the list end is not overshot. With base
                // values, 10 channels (listHeight 1100), viewHeight 600 and target 9: lp.y is 977,
                // and 954 + 600 > 1100, so the offset becomes 500.
                if (this.listHeight < (lp.y - ListLayoutDimens.topSpacing) + this.viewHeight) {
                    this.scrollOffset = this.listHeight - this.viewHeight;
                } else {
                    this.scrollOffset = lp.y - ListLayoutDimens.topSpacing;
                }
                // Recycling against the old offset keeps the items that were visible before the
                // scroll; the animation below starts the container at its old place, so those
                // items are still drawn during the slide.
                recycleOffscreenItems(oldOffset);
                updateVisibleItems(this.scrollOffset);
                params.y = -this.scrollOffset;
                this.channelContainer.setLayoutParams(params);
                // A fromYDelta of scrollOffset - oldOffset draws the container, now at y
                // -scrollOffset, back at -oldOffset when the animation starts, then slides it to
                // rest.
                bgAnim = new TranslateAnimation(0.0f, 0.0f, this.scrollOffset - oldOffset, 0.0f);
                bgAnim.setDuration(ScaledDimens.animDuration);
                this.channelContainer.startAnimation(bgAnim);
            }
            // Upward case: the target's span top lies above the current offset.
            if (to < from && lp.y - ListLayoutDimens.topSpacing < this.scrollOffset) {
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.channelContainer.getLayoutParams();
                oldOffset = this.scrollOffset;
                // If the target's span ends within the first screen, scroll to the very top;
                // otherwise align the span's bottom with the viewport bottom.
                if (lp.y + lp.height + ListLayoutDimens.bottomSpacing < this.viewHeight) {
                    this.scrollOffset = 0;
                } else {
                    this.scrollOffset = ((lp.y + lp.height) + ListLayoutDimens.bottomSpacing) - this.viewHeight;
                }
                recycleOffscreenItems(oldOffset);
                updateVisibleItems(this.scrollOffset);
                params.y = -this.scrollOffset;
                this.channelContainer.setLayoutParams(params);
                bgAnim = new TranslateAnimation(0.0f, 0.0f, this.scrollOffset - oldOffset, 0.0f);
                bgAnim.setDuration(ScaledDimens.animDuration);
                this.channelContainer.startAnimation(bgAnim);
            }
            AbsoluteLayout.LayoutParams backgroundParams = (AbsoluteLayout.LayoutParams) this.selectionBackground.getLayoutParams();
            int oldY = backgroundParams.y;
            // New highlight y; the animation starts it at the old y and slides it here.
            backgroundParams.y = (lp.y - this.scrollOffset) - ListLayoutDimens.topSpacing;
            this.selectionBackground.setLayoutParams(backgroundParams);
            // The early return hands the focus swap and cursor update to ScrollSwitchListener.
            if (this.visible) {
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, oldY - backgroundParams.y, 0.0f);
                translateAnimation.setDuration(ScaledDimens.animDuration);
                translateAnimation.setAnimationListener(new ScrollSwitchListener(this, from, to));
                this.selectionBackground.startAnimation(translateAnimation);
                return;
            }
            // Not visible: swap focus immediately; the target may not be bound, hence the null
            // check.
            ChannelInfoView oldView = (ChannelInfoView) this.itemViewMap.get(Integer.valueOf(from));
            oldView.setFocusState(false, this.visible);
            ChannelInfoView newView = (ChannelInfoView) this.itemViewMap.get(Integer.valueOf(to));
            if (newView != null) {
                newView.setFocusState(true, this.visible);
                newView.bringToFront();
            }
        }
    }

    /**
     * Fills the view for pos with number, name and source text and sets its focus from the
     * navigator's selection. A view already bound to pos is updated in place. Otherwise one is
     * popped from the pool or created, then added to the container at param and registered under
     * pos.
     */
    private void bindItemView(int pos, AbsoluteLayout.LayoutParams param) {
        ChannelInfoView infoView;
        boolean exising = this.itemViewMap.contains(Integer.valueOf(pos));
        if (exising) {
            infoView = (ChannelInfoView) this.itemViewMap.get(Integer.valueOf(pos));
        } else {
            infoView = (ChannelInfoView) this.itemViewMap.pop();
            if (infoView == null) {
                infoView = new ChannelInfoView(this.context);
            }
        }
        ChannelInfo channelData = this.channelSource.getChannelAt(pos);
        SourceInfo programData = this.channelInfoHelper.getSourceInfo(channelData.sid);
        // The third text is the SourceInfo sid, or empty when there is no SourceInfo or its sid is
        // null; the number is zero-padded to three digits, so 7 shows as 007 and 1234 stays 1234.
        if (programData == null || programData.sid == null) {
            infoView.setTexts(String.format("%03d", Integer.valueOf(channelData.number)), channelData.name, "");
        } else {
            infoView.setTexts(String.format("%03d", Integer.valueOf(channelData.number)), channelData.name, programData.sid);
        }
        if (this.channelSource.isChannelSelected(pos)) {
            infoView.setFocusState(true, this.visible);
        } else {
            infoView.setFocusState(false, this.visible);
        }
        // Only new views are added, because a view that already has a parent cannot be added
        // again.
        if (!exising) {
            this.channelContainer.addView(infoView, param);
            this.itemViewMap.put(Integer.valueOf(pos), infoView);
        }
    }

    // Binds every item that intersects the viewport starting at offset.
    private void updateVisibleItems(int offset) {
        // Items are ordered by y, and each one counts with topSpacing above it and bottomSpacing
        // below it. The scan skips items ending above offset, binds those crossing the top edge or
        // lying wholly inside, and stops at the first item that crosses the bottom edge or starts
        // below it. With base values, offset 0 and viewHeight 600: item 5 spans 530..676 and
        // crosses the bottom, so items 0 to 5 are bound.
        for (int pos = 0; pos < this.channelSource.getChannelCount(); pos++) {
            AbsoluteLayout.LayoutParams param = createItemParams(pos);
            if (param.y + param.height + ListLayoutDimens.bottomSpacing >= offset) {
                if (param.y - ListLayoutDimens.topSpacing <= offset && param.y + param.height + ListLayoutDimens.bottomSpacing >= offset) {
                    bindItemView(pos, param);
                } else if (param.y - ListLayoutDimens.topSpacing >= offset && param.y + param.height + ListLayoutDimens.bottomSpacing <= this.viewHeight + offset) {
                    bindItemView(pos, param);
                } else {
                    if (param.y - ListLayoutDimens.topSpacing <= this.viewHeight + offset && param.y + param.height + ListLayoutDimens.bottomSpacing >= this.viewHeight + offset) {
                        bindItemView(pos, param);
                        return;
                    }
                    if (param.y - ListLayoutDimens.topSpacing > this.viewHeight + offset) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Item i sits at x 0, y (itemHeight + itemGap) * i + topSpacing; with base values item 3 is at
     * 3 * 106 + 23 = 341.
     */
    private AbsoluteLayout.LayoutParams createItemParams(int index) {
        return new AbsoluteLayout.LayoutParams(ListLayoutDimens.itemWidth, ListLayoutDimens.itemHeight, 0, ((ListLayoutDimens.itemHeight + ListLayoutDimens.itemGap) * index) + ListLayoutDimens.topSpacing);
    }

    /**
     * n items plus n - 1 gaps plus both spacings: with base values 10 channels give 10 * 106 - 6 +
     * 46 = 1100, and zero channels give 40.
     */
    private void computeContentHeight() {
        this.listHeight = (((this.channelSource.getChannelCount() * (ListLayoutDimens.itemHeight + ListLayoutDimens.itemGap)) - ListLayoutDimens.itemGap) + ListLayoutDimens.topSpacing) + ListLayoutDimens.bottomSpacing;
    }

    // Removes bound items lying completely outside the viewport starting at offset.
    private void recycleOffscreenItems(int offset) {
        for (int pos = 0; pos < this.channelSource.getChannelCount(); pos++) {
            AbsoluteLayout.LayoutParams param = createItemParams(pos);
            // An item is dropped only if it is bound and its extended span lies wholly above
            // offset or starts below offset + viewHeight; partly visible items stay.
            if ((param.y + param.height + ListLayoutDimens.bottomSpacing < offset || param.y - ListLayoutDimens.topSpacing > this.viewHeight + offset) && this.itemViewMap.contains(Integer.valueOf(pos))) {
                this.channelContainer.removeView((View) this.itemViewMap.get(Integer.valueOf(pos)));
                this.itemViewMap.remove(pos);
            }
        }
    }

    /**
     * Rewrites the texts of bound views only, using the same rules as bindItemView; focus,
     * position and binding are untouched.
     */
    public void refreshItems() {
        Iterator iterator = this.itemViewMap.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ChannelInfo channelData = this.channelSource.getChannelAt(((Integer) entry.getKey()).intValue());
            ChannelInfoView infoView = (ChannelInfoView) entry.getValue();
            SourceInfo programData = this.channelInfoHelper.getSourceInfo(channelData.sid);
            if (programData == null || programData.sid == null) {
                infoView.setTexts(String.format("%03d", Integer.valueOf(channelData.number)), channelData.name, "");
            } else {
                infoView.setTexts(String.format("%03d", Integer.valueOf(channelData.number)), channelData.name, programData.sid);
            }
        }
    }

    /**
     * Jumps the selection to index and always scrolls so the target's span starts at the viewport
     * top, clamped to the list end and then to 0. Nothing happens when index is already selected.
     * The container slide reports to ScrollEndListener for the cursor; the highlight slide reports
     * to ChannelSwitchListener for focus.
     */
    public void selectChannel(int index) {
        int pos = this.channelSource.getSelectedChannel();
        if (pos != index) {
            this.channelSource.setSelectedChannel(index);
            AbsoluteLayout.LayoutParams lp = createItemParams(index);
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.channelContainer.getLayoutParams();
            int oldOffset = this.scrollOffset;
            if (this.listHeight < (lp.y - ListLayoutDimens.topSpacing) + this.viewHeight) {
                this.scrollOffset = this.listHeight - this.viewHeight;
            } else {
                this.scrollOffset = lp.y - ListLayoutDimens.topSpacing;
            }
            // For a list shorter than the viewport, listHeight - viewHeight is negative, so this
            // floors the offset at 0.
            if (this.scrollOffset <= 0) {
                this.scrollOffset = 0;
            }
            recycleOffscreenItems(oldOffset);
            updateVisibleItems(this.scrollOffset);
            params.y = -this.scrollOffset;
            this.channelContainer.setLayoutParams(params);
            TranslateAnimation alphaAnimation = new TranslateAnimation(0.0f, 0.0f, this.scrollOffset - oldOffset, 0.0f);
            alphaAnimation.setDuration(ScaledDimens.animDuration);
            alphaAnimation.setAnimationListener(new ScrollEndListener(this));
            this.channelContainer.startAnimation(alphaAnimation);
            AbsoluteLayout.LayoutParams backgroundParams = (AbsoluteLayout.LayoutParams) this.selectionBackground.getLayoutParams();
            int oldY = backgroundParams.y;
            backgroundParams.y = (lp.y - this.scrollOffset) - ListLayoutDimens.topSpacing;
            this.selectionBackground.setLayoutParams(backgroundParams);
            // Same split as moveSelection: an animated focus swap while visible, an immediate one
            // otherwise.
            if (this.visible) {
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, oldY - backgroundParams.y, 0.0f);
                translateAnimation.setDuration(ScaledDimens.animDuration);
                translateAnimation.setAnimationListener(new ChannelSwitchListener(this, pos, index));
                this.selectionBackground.startAnimation(translateAnimation);
                return;
            }
            ChannelInfoView oldView = (ChannelInfoView) this.itemViewMap.get(Integer.valueOf(pos));
            oldView.setFocusState(false, this.visible);
            ChannelInfoView newView = (ChannelInfoView) this.itemViewMap.get(Integer.valueOf(index));
            if (newView != null) {
                newView.setFocusState(true, this.visible);
                newView.bringToFront();
            }
        }
    }

    @Override
    protected void onBind() {
        this.selectionBackground = new ImageView(this.context);
        this.selectionBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        this.selectionBackground.setImageResource(R.drawable.live_channel_item_bg);
        // The highlight is added before the container, so it is drawn beneath the items.
        this.exhibitionView.addView(this.selectionBackground, new AbsoluteLayout.LayoutParams(ListLayoutDimens.itemBgWidth, ListLayoutDimens.itemBgHeight, 0, 0));
        this.channelContainer = new AbsoluteLayout(this.context);
        // Replaces the container made in initState; until this runs the scroll methods have no
        // layout params or highlight to work with.
        this.exhibitionView.addView(this.channelContainer, new AbsoluteLayout.LayoutParams(ListLayoutDimens.panelWidth, this.listHeight, 0, 0));
        if (this.visible) {
            // INVISIBLE keeps the view's layout space.
            this.selectionBackground.setVisibility(View.VISIBLE);
        } else {
            this.selectionBackground.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isKeyHandled(int keyCode) {
        // Claims only up and down, the two keys onKeyDown acts on.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
            default:
                return false;
        }
    }

    /**
     * Rebuilds the list around the selected channel without animation. It leaves edit mode,
     * centres the selection, clamps the offset and repositions the container and highlight. Then
     * it rebinds the viewport from scratch. The edit cursor is shown only when the list rests at
     * the top.
     */
    public void resetScroll() {
        boolean atTop = false;
        this.panel.setEditMode(false);
        AbsoluteLayout.LayoutParams params = createItemParams(this.channelSource.getSelectedChannel());
        // The item's middle minus half the viewport. With base values, selection 9 and viewHeight
        // 600: 977 + 50 - 300 = 727, which exceeds 1100 - 600, so it clamps to 500.
        this.scrollOffset = (params.y + (ListLayoutDimens.itemHeight / 2)) - (this.viewHeight / 2);
        if (this.listHeight - this.scrollOffset < this.viewHeight) {
            this.scrollOffset = this.listHeight - this.viewHeight;
        }
        // Applied after the end clamp, so a list shorter than the viewport rests at 0.
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
        if (this.scrollOffset == 0) {
            atTop = true;
        }
        this.panel.setCursorVisible(atTop);
        AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams) this.channelContainer.getLayoutParams();
        containerParams.y = -this.scrollOffset;
        this.channelContainer.setLayoutParams(containerParams);
        AbsoluteLayout.LayoutParams bgParams = (AbsoluteLayout.LayoutParams) this.selectionBackground.getLayoutParams();
        bgParams.y = (params.y - this.scrollOffset) - ListLayoutDimens.topSpacing;
        this.selectionBackground.setLayoutParams(bgParams);
        // The container is emptied and the pool is told to recycle everything before the new
        // viewport is bound.
        this.channelContainer.removeAllViews();
        this.itemViewMap.recycleAll();
        updateVisibleItems(this.scrollOffset);
    }

    @Override
    protected boolean onKeyDown(int keyCode) {
        int pos;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                pos = this.channelSource.getSelectedChannel();
                // At the first item, up returns false; ChannelPanel.dispatchKeyEvent enters edit
                // mode when the exhibition view does not consume an up press.
                if (pos > 0) {
                    moveSelection(pos, pos - 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                pos = this.channelSource.getSelectedChannel();
                if (pos < this.channelSource.getChannelCount() - 1) {
                    moveSelection(pos, pos + 1);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    protected void layoutContent() {
        resetScroll();
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    @Override
    public void refreshState() {
        // Re-applies focus to the selected view if it is bound, with the current visible flag, and
        // shows the highlight only while visible.
        if (this.itemViewMap.contains(Integer.valueOf(this.channelSource.getSelectedChannel()))) {
            ((ChannelInfoView) this.itemViewMap.get(Integer.valueOf(this.channelSource.getSelectedChannel()))).setFocusState(true, this.visible);
        }
        if (this.visible) {
            this.selectionBackground.setVisibility(View.VISIBLE);
        } else {
            this.selectionBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Computes listHeight from the current channel count and creates a placeholder container and
     * the pool; onBind later replaces the container.
     */
    protected void initState() {
        computeContentHeight();
        this.channelContainer = new AbsoluteLayout(this.context);
        this.itemViewMap = new ReusePool();
    }
}
