/*
 * Draws the channel group names of a LiveChannelNavigator as a vertically scrolled list and moves
 * a separate highlight view to the selected group. Rows sit at fixed positions in one
 * AbsoluteLayout, which is scrolled by setting its y to minus scrollOffset. Only rows that meet
 * the window are bound, using item views kept per index in a ReusePool. Up and down keys, or
 * setSelected, go through moveFocus, which stores the new group in the navigator, scrolls when
 * needed and slides the highlight. refresh rebuilds the list from the selected group, and onBind
 * adds the container to the exhibition view.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ReusePool;

public class ChannelListPanel
extends ExhibitionListenerAdapter {
    /**
     * Highlight view supplied by the caller; this panel only changes its layout y, its animation
     * and its visibility.
     */
    private View background;
    private LiveChannelNavigator channelData;
    private Context context;
    private AbsoluteLayout itemContainer;
    /**
     * How far the list is scrolled; the container sits at y = -scrollOffset, so row positions stay
     * fixed in container coordinates.
     */
    private int scrollOffset;
    /**
     * Item views keyed by group index for the rows currently added to the container;
     * ChannelListAnimationListener reads it too.
     */
    ReusePool viewCache;
    private int contentHeight;

    public ChannelListPanel(Context context, View view, LiveChannelNavigator liveChannelNavigator) {
        this.context = context;
        this.background = view;
        this.channelData = liveChannelNavigator;
        this.initialize();
    }

    /**
     * Reuses the view already bound to index if there is one. Otherwise it takes one from the pool or
     * creates one, and only a newly taken view is added to the container, so a view is never added
     * twice.
     */
    private void bindItem(int index, AbsoluteLayout.LayoutParams layoutParams) {
        boolean cached = this.viewCache.contains(index);
        ChannelTextView channelTextView;
        if (cached) {
            channelTextView = (ChannelTextView)this.viewCache.get(index);
        } else {
            channelTextView = (ChannelTextView)this.viewCache.pop();
            if (channelTextView == null) {
                channelTextView = new ChannelTextView(this.context);
            }
        }
        // Text and highlight are set on every bind, so a reused view shows the current group and
        // selection.
        channelTextView.setData(this.channelData.getGroupName(index));
        if (this.channelData.isGroupSelected(index)) {
            channelTextView.setHighlighted(true, this.visible);
        } else {
            channelTextView.setHighlighted(false, this.visible);
        }
        if (!cached) {
            this.itemContainer.addView(channelTextView, layoutParams);
            this.viewCache.put(index, channelTextView);
        }
    }

    /**
     * Does nothing for the same index. Otherwise it stores the new group, scrolls if the target
     * row leaves the window, then puts the highlight at the row's slot top in window coordinates
     * plus nameY.
     */
    private void moveFocus(int fromIndex, int toIndex) {
        int oldY;
        if (fromIndex == toIndex) {
            return;
        }
        this.channelData.setSelectedGroup(toIndex);
        AbsoluteLayout.LayoutParams rowParams = this.layoutParamsAt(toIndex);
        // Moving down past the bottom edge scrolls so the target row starts at the window top, but
        // never past contentHeight - viewHeight. With content 900, window 500, row y 600 and
        // marginLeft 10, 590 + 500 exceeds 900, so the offset becomes 400.
        if (fromIndex < toIndex && this.viewHeight < rowParams.y + rowParams.height + ChannelDimens.marginTop - this.scrollOffset) {
            AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)this.itemContainer.getLayoutParams();
            oldY = this.scrollOffset;
            this.scrollOffset = this.contentHeight < rowParams.y - ChannelDimens.marginLeft + this.viewHeight ? this.contentHeight - this.viewHeight : rowParams.y - ChannelDimens.marginLeft;
            // Rows outside the old window are dropped before the new window is bound, so during
            // the slide the rows of both windows exist and older leftovers are removed.
            this.recycleOffscreenItems(oldY);
            this.updateVisibleItems(this.scrollOffset);
            containerParams.y = -this.scrollOffset;
            this.itemContainer.setLayoutParams(containerParams);
            // The container has already jumped, so the animation starts it scrollOffset - oldY
            // lower, at its old place, and slides it to zero.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, this.scrollOffset - oldY, 0.0f);
            animation.setDuration(ScaledDimens.animDuration);
            this.itemContainer.startAnimation(animation);
        }
        // Moving up above the top edge scrolls so the target row's slot ends at the window bottom,
        // or to 0 if it fits in the first window. With window 500, scroll 700, row y 700, height
        // 50 and marginLeft and marginTop 10, 690 is below 700, and 760 exceeds 500, so the offset
        // becomes 260.
        if (toIndex < fromIndex && rowParams.y - ChannelDimens.marginLeft < this.scrollOffset) {
            AbsoluteLayout.LayoutParams containerParams = (AbsoluteLayout.LayoutParams)this.itemContainer.getLayoutParams();
            oldY = this.scrollOffset;
            this.scrollOffset = rowParams.y + rowParams.height + ChannelDimens.marginTop < this.viewHeight ? 0 : rowParams.y + rowParams.height + ChannelDimens.marginTop - this.viewHeight;
            this.recycleOffscreenItems(oldY);
            this.updateVisibleItems(this.scrollOffset);
            containerParams.y = -this.scrollOffset;
            this.itemContainer.setLayoutParams(containerParams);
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, this.scrollOffset - oldY, 0.0f);
            animation.setDuration(ScaledDimens.animDuration);
            this.itemContainer.startAnimation(animation);
        }
        AbsoluteLayout.LayoutParams backgroundParams = (AbsoluteLayout.LayoutParams)this.background.getLayoutParams();
        oldY = backgroundParams.y;
        backgroundParams.y = rowParams.y - this.scrollOffset - ChannelDimens.marginLeft + ChannelDimens.nameY;
        this.background.setLayoutParams(backgroundParams);
        if (this.visible) {
            // When visible, the highlight slides from its old y and ChannelListAnimationListener
            // swaps the row highlights at start and end; when hidden, the swap below happens at
            // once.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, oldY - backgroundParams.y, 0.0f);
            animation.setDuration(ScaledDimens.animDuration);
            animation.setAnimationListener(new ChannelListAnimationListener(this, fromIndex, toIndex));
            this.background.startAnimation(animation);
            return;
        }
        ((ChannelTextView)this.viewCache.get(fromIndex)).setHighlighted(false, this.visible);
        ChannelTextView channelTextView = (ChannelTextView)this.viewCache.get(toIndex);
        channelTextView.setHighlighted(true, this.visible);
        channelTextView.bringToFront();
    }

    /**
     * Row rectangle in container coordinates: width marginRight, height marginBottom, x 0 and y =
     * marginLeft + index × (marginBottom + strokeWidth). With the sizes from computeContentHeight,
     * row 3 sits at 10 + 3 × 54 = 172.
     */
    private AbsoluteLayout.LayoutParams layoutParamsAt(int index) {
        return new AbsoluteLayout.LayoutParams(ChannelDimens.marginRight, ChannelDimens.marginBottom, 0, (ChannelDimens.marginBottom + ChannelDimens.strokeWidth) * index + ChannelDimens.marginLeft);
    }

    private void computeContentHeight() {
        // contentHeight is the total content height: top margin, n rows, n - 1 gaps and bottom
        // margin. For five groups that is 10 + 5 × 54 - 4 + 10 = 286. It is computed only once, in
        // initialize.
        this.contentHeight = ChannelDimens.marginLeft + this.channelData.getGroupCount() * (ChannelDimens.marginBottom + ChannelDimens.strokeWidth) - ChannelDimens.strokeWidth + ChannelDimens.marginTop;
    }

    // Removes cached item views that lie completely outside the window at the given scroll offset.
    private void recycleOffscreenItems(int offset) {
        int index = 0;
        while (index < this.channelData.getGroupCount()) {
            AbsoluteLayout.LayoutParams layoutParams = this.layoutParamsAt(index);
            // A row is off-screen when its bottom plus marginTop is above offset, or its top minus
            // marginLeft is below offset + viewHeight; rows not in the cache are skipped.
            if ((layoutParams.y + layoutParams.height + ChannelDimens.marginTop < offset || layoutParams.y - ChannelDimens.marginLeft > this.viewHeight + offset) && this.viewCache.contains(index)) {
                this.itemContainer.removeView((View)this.viewCache.get(index));
                this.viewCache.remove(index);
            }
            ++index;
        }
    }

    /**
     * Starts from offset 0 and scrolls only when the selected row's slot ends below the window,
     * with the same limit as moving down. It then places the container and highlight without
     * animation, empties the container, calls recycleAll on the pool and binds the visible rows.
     */
    public void refresh() {
        AbsoluteLayout.LayoutParams layoutParams = this.layoutParamsAt(this.channelData.getSelectedGroup());
        this.scrollOffset = 0;
        if (this.viewHeight < layoutParams.y + layoutParams.height + ChannelDimens.marginTop - this.scrollOffset) {
            // With window 300, content 900, row y 280, height 50 and margins of 10, 340 exceeds
            // 300 and 270 + 300 stays within 900, so the offset is 270.
            this.scrollOffset = this.contentHeight < layoutParams.y - ChannelDimens.marginLeft + this.viewHeight ? this.contentHeight - this.viewHeight : layoutParams.y - ChannelDimens.marginLeft;
        }
        AbsoluteLayout.LayoutParams layoutParams2 = (AbsoluteLayout.LayoutParams)this.itemContainer.getLayoutParams();
        layoutParams2.y = -this.scrollOffset;
        this.itemContainer.setLayoutParams(layoutParams2);
        layoutParams2 = (AbsoluteLayout.LayoutParams)this.background.getLayoutParams();
        layoutParams2.y = layoutParams.y - this.scrollOffset - ChannelDimens.marginLeft + ChannelDimens.nameY;
        this.background.setLayoutParams(layoutParams2);
        this.itemContainer.removeAllViews();
        this.viewCache.recycleAll();
        this.updateVisibleItems(this.scrollOffset);
    }

    @Override
    public void refreshState() {
        if (this.viewCache.contains(this.channelData.getSelectedGroup())) {
            ((ChannelTextView)this.viewCache.get(this.channelData.getSelectedGroup())).setHighlighted(true, this.visible);
        }
        if (this.visible) {
            this.background.setVisibility(View.VISIBLE);
            return;
        }
        this.background.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves from the navigator's current group to index; the same index does nothing.
     */
    public void setSelected(int index) {
        this.moveFocus(this.channelData.getSelectedGroup(), index);
    }

    /**
     * Called from the constructor after channelData is set, since contentHeight reads the group
     * count.
     */
    protected void initialize() {
        this.computeContentHeight();
        this.itemContainer = new AbsoluteLayout(this.context);
        this.viewCache = new ReusePool();
    }

    @Override
    protected boolean isKeyHandled(int keyCode) {
        // Claims only up and down, the keys onKeyDown acts on.
        switch (keyCode) {
            default: {
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_UP: 
            case KeyEvent.KEYCODE_DPAD_DOWN: 
        }
        return true;
    }

    @Override
    protected void layoutContent() {
        this.refresh();
    }

    @Override
    protected boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            default: {
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                // Moves up only when the navigator reports a group before the current one;
                // otherwise it returns false and leaves the key unhandled.
                if (this.channelData.hasAdjacentGroup(false)) {
                    int selected = this.channelData.getSelectedGroup();
                    this.moveFocus(selected, selected - 1);
                    return true;
                }
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: 
        }
        // Only the down key reaches here, because the default case and the up case both return.
        if (this.channelData.hasAdjacentGroup(true)) {
            int selected = this.channelData.getSelectedGroup();
            this.moveFocus(selected, selected + 1);
            return true;
        }
        return false;
    }

    @Override
    protected void onBind() {
        // The container gets the full contentHeight, so scrolling moves it instead of scrolling
        // inside it.
        this.exhibitionView.addView(this.itemContainer, new AbsoluteLayout.LayoutParams(ChannelDimens.nameWidth, this.contentHeight, 0, 0));
        if (this.visible) {
            this.background.setVisibility(View.VISIBLE);
            return;
        }
        this.background.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean onKeyUp(int keyCode) {
        return false;
    }

    // Binds the item views that intersect the window at the given scroll offset.
    private void updateVisibleItems(int offset) {
        for (int index = 0; index < this.channelData.getGroupCount(); ++index) {
            AbsoluteLayout.LayoutParams layoutParams = this.layoutParamsAt(index);
            // Rows whose slot ends above offset are skipped. A row is bound when it spans the top
            // edge, lies inside the window, or spans the bottom edge; the bottom-edge row, or the
            // first row wholly below, ends the loop. With the example sizes, offset 100 and window
            // 300, row 0 ends at 70 and is skipped, and rows 1 to 7 are bound, row 7 (378 to 448)
            // ending the loop.
            if (layoutParams.y + layoutParams.height + ChannelDimens.marginTop >= offset) {
                if (layoutParams.y - ChannelDimens.marginLeft <= offset && layoutParams.y + layoutParams.height + ChannelDimens.marginTop >= offset) {
                    this.bindItem(index, layoutParams);
                } else if (layoutParams.y - ChannelDimens.marginLeft >= offset && layoutParams.y + layoutParams.height + ChannelDimens.marginTop <= this.viewHeight + offset) {
                    this.bindItem(index, layoutParams);
                } else {
                    if (layoutParams.y - ChannelDimens.marginLeft <= this.viewHeight + offset && layoutParams.y + layoutParams.height + ChannelDimens.marginTop >= this.viewHeight + offset) {
                        this.bindItem(index, layoutParams);
                        return;
                    }
                    if (layoutParams.y - ChannelDimens.marginLeft > this.viewHeight + offset) {
                        return;
                    }
                }
            }
        }
    }
}
