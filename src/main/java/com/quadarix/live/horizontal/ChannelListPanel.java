package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionListenerAdapter;
import com.quadarix.live.support.ReusePool;

/**
 * Scrolling list of channel groups. Only rows that intersect the window hold views in viewCache,
 * keyed by group index, and the container's y is minus scrollOffset.
 */
public class ChannelListPanel
extends ExhibitionListenerAdapter {
    private View background;
    private LiveChannelNavigator channelData;
    private Context context;
    private AbsoluteLayout itemContainer;
    private int scrollOffset;
    ReusePool viewCache;
    private int visibleCount;

    public ChannelListPanel(Context context, View view, LiveChannelNavigator liveChannelNavigator) {
        this.context = context;
        this.background = view;
        this.channelData = liveChannelNavigator;
        this.initialize();
    }

    /**
     * Reuses the view already bound to n2 if there is one. Otherwise it takes one from the pool or
     * creates one, and only a newly taken view is added to the container, so a view is never added
     * twice.
     */
    private void bindItem(int n2, AbsoluteLayout.LayoutParams layoutParams) {
        boolean bl = this.viewCache.contains(n2);
        ChannelTextView channelTextView;
        if (bl) {
            channelTextView = (ChannelTextView)this.viewCache.get(n2);
        } else {
            channelTextView = (ChannelTextView)this.viewCache.pop();
            if (channelTextView == null) {
                channelTextView = new ChannelTextView(this.context);
            }
        }
        channelTextView.setData(this.channelData.getGroupName(n2));
        if (this.channelData.isGroupSelected(n2)) {
            channelTextView.setHighlighted(true, this.visible);
        } else {
            channelTextView.setHighlighted(false, this.visible);
        }
        if (!bl) {
            this.itemContainer.addView(channelTextView, layoutParams);
            this.viewCache.put(n2, channelTextView);
        }
    }

    private void moveFocus(int n2, int n3) {
        int n4;
        if (n2 == n3) {
            return;
        }
        this.channelData.setSelectedGroup(n3);
        AbsoluteLayout.LayoutParams layoutParams = this.layoutParamsAt(n3);
        // Moving down past the bottom edge scrolls so the target row starts at the window top, but
        // never past visibleCount - viewHeight. With content 900, window 500, row y 600 and
        // marginLeft 10, 590 + 500 exceeds 900, so the offset becomes 400.
        if (n2 < n3 && this.viewHeight < layoutParams.y + layoutParams.height + ChannelDimens.marginTop - this.scrollOffset) {
            AbsoluteLayout.LayoutParams layoutParams2 = (AbsoluteLayout.LayoutParams)this.itemContainer.getLayoutParams();
            n4 = this.scrollOffset;
            this.scrollOffset = this.visibleCount < layoutParams.y - ChannelDimens.marginLeft + this.viewHeight ? this.visibleCount - this.viewHeight : layoutParams.y - ChannelDimens.marginLeft;
            this.recycleOffscreenItems(n4);
            this.updateVisibleItems(this.scrollOffset);
            layoutParams2.y = -this.scrollOffset;
            this.itemContainer.setLayoutParams(layoutParams2);
            // The container jumps to the new offset and the animation starts from the old one, so
            // the list appears to glide.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, this.scrollOffset - n4, 0.0f);
            animation.setDuration(ScaledDimens.animDuration);
            this.itemContainer.startAnimation(animation);
        }
        // Moving up past the top edge scrolls so the target row's bottom meets the window bottom,
        // or to 0 when the row fits in the first screen.
        if (n3 < n2 && layoutParams.y - ChannelDimens.marginLeft < this.scrollOffset) {
            AbsoluteLayout.LayoutParams layoutParams3 = (AbsoluteLayout.LayoutParams)this.itemContainer.getLayoutParams();
            n4 = this.scrollOffset;
            this.scrollOffset = layoutParams.y + layoutParams.height + ChannelDimens.marginTop < this.viewHeight ? 0 : layoutParams.y + layoutParams.height + ChannelDimens.marginTop - this.viewHeight;
            this.recycleOffscreenItems(n4);
            this.updateVisibleItems(this.scrollOffset);
            layoutParams3.y = -this.scrollOffset;
            this.itemContainer.setLayoutParams(layoutParams3);
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, this.scrollOffset - n4, 0.0f);
            animation.setDuration(ScaledDimens.animDuration);
            this.itemContainer.startAnimation(animation);
        }
        AbsoluteLayout.LayoutParams layoutParams4 = (AbsoluteLayout.LayoutParams)this.background.getLayoutParams();
        n4 = layoutParams4.y;
        // Row y minus scroll and marginLeft gives the window position. nameY is added because
        // GroupPanelView places this background nameY below the top.
        layoutParams4.y = layoutParams.y - this.scrollOffset - ChannelDimens.marginLeft + ChannelDimens.nameY;
        this.background.setLayoutParams(layoutParams4);
        if (this.visible) {
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, n4 - layoutParams4.y, 0.0f);
            animation.setDuration(ScaledDimens.animDuration);
            animation.setAnimationListener(new ChannelListAnimationListener(this, n2, n3));
            this.background.startAnimation(animation);
            return;
        }
        ((ChannelTextView)this.viewCache.get(n2)).setHighlighted(false, this.visible);
        ChannelTextView channelTextView = (ChannelTextView)this.viewCache.get(n3);
        channelTextView.setHighlighted(true, this.visible);
        channelTextView.bringToFront();
    }

    private AbsoluteLayout.LayoutParams layoutParamsAt(int n2) {
        // Row i starts at marginLeft + i × (marginBottom + strokeWidth). With row height 50, gap 4
        // and marginLeft 10, row 2 starts at 118.
        return new AbsoluteLayout.LayoutParams(ChannelDimens.marginRight, ChannelDimens.marginBottom, 0, (ChannelDimens.marginBottom + ChannelDimens.strokeWidth) * n2 + ChannelDimens.marginLeft);
    }

    private void computeContentHeight() {
        // visibleCount holds the total content height: top margin, n rows, n - 1 gaps and bottom
        // margin. For five groups that is 10 + 5 × 54 - 4 + 10 = 286. It is computed only once, in
        // initialize.
        this.visibleCount = ChannelDimens.marginLeft + this.channelData.getGroupCount() * (ChannelDimens.marginBottom + ChannelDimens.strokeWidth) - ChannelDimens.strokeWidth + ChannelDimens.marginTop;
    }

    // Removes cached item views that lie completely outside the window at the given scroll offset.
    private void recycleOffscreenItems(int n2) {
        int n3 = 0;
        while (n3 < this.channelData.getGroupCount()) {
            AbsoluteLayout.LayoutParams layoutParams = this.layoutParamsAt(n3);
            // A row is off-screen when its padded bottom is above the window top or its padded top
            // is below the window bottom.
            if ((layoutParams.y + layoutParams.height + ChannelDimens.marginTop < n2 || layoutParams.y - ChannelDimens.marginLeft > this.viewHeight + n2) && this.viewCache.contains(n3)) {
                this.itemContainer.removeView((View)this.viewCache.get(n3));
                this.viewCache.remove(n3);
            }
            ++n3;
        }
    }

    public void refresh() {
        AbsoluteLayout.LayoutParams layoutParams = this.layoutParamsAt(this.channelData.getSelectedGroup());
        // The scroll is recomputed from 0 with the same down-scroll rule as moveFocus, so the
        // selected row ends up visible.
        this.scrollOffset = 0;
        if (this.viewHeight < layoutParams.y + layoutParams.height + ChannelDimens.marginTop - this.scrollOffset) {
            this.scrollOffset = this.visibleCount < layoutParams.y - ChannelDimens.marginLeft + this.viewHeight ? this.visibleCount - this.viewHeight : layoutParams.y - ChannelDimens.marginLeft;
        }
        AbsoluteLayout.LayoutParams layoutParams2 = (AbsoluteLayout.LayoutParams)this.itemContainer.getLayoutParams();
        layoutParams2.y = -this.scrollOffset;
        this.itemContainer.setLayoutParams(layoutParams2);
        layoutParams2 = (AbsoluteLayout.LayoutParams)this.background.getLayoutParams();
        layoutParams2.y = layoutParams.y - this.scrollOffset - ChannelDimens.marginLeft + ChannelDimens.nameY;
        this.background.setLayoutParams(layoutParams2);
        // All views are dropped and the pool reset before rebinding, so no row keeps a stale label
        // or highlight.
        this.itemContainer.removeAllViews();
        this.viewCache.recycleAll();
        this.updateVisibleItems(this.scrollOffset);
    }

    @Override
    public void refreshState() {
        // Only a row that is bound can be re-highlighted here; any other row gets its colour when
        // bindItem runs.
        if (this.viewCache.contains(this.channelData.getSelectedGroup())) {
            ((ChannelTextView)this.viewCache.get(this.channelData.getSelectedGroup())).setHighlighted(true, this.visible);
        }
        if (this.visible) {
            this.background.setVisibility(0);
            return;
        }
        this.background.setVisibility(4);
    }

    public void setSelected(int n2) {
        this.moveFocus(this.channelData.getSelectedGroup(), n2);
    }

    protected void initialize() {
        this.computeContentHeight();
        this.itemContainer = new AbsoluteLayout(this.context);
        this.viewCache = new ReusePool();
    }

    @Override
    protected boolean isKeyHandled(int n2) {
        switch (n2) {
            default: {
                return false;
            }
            case 19: 
            case 20: 
        }
        return true;
    }

    @Override
    protected void layoutContent() {
        this.refresh();
    }

    @Override
    protected boolean onKeyDown(int n2) {
        switch (n2) {
            default: {
                return false;
            }
            case 19: {
                // hasAdjacentGroup sets the bounds, and the key is reported unhandled when there
                // is no neighbour.
                if (this.channelData.hasAdjacentGroup(false)) {
                    int n3 = this.channelData.getSelectedGroup();
                    this.moveFocus(n3, n3 - 1);
                    return true;
                }
                return false;
            }
            case 20: 
        }
        if (this.channelData.hasAdjacentGroup(true)) {
            int n4 = this.channelData.getSelectedGroup();
            this.moveFocus(n4, n4 + 1);
            return true;
        }
        return false;
    }

    @Override
    protected void onBind() {
        // The container is as tall as the whole content; scrolling only changes its y.
        this.exhibitionView.addView(this.itemContainer, new AbsoluteLayout.LayoutParams(ChannelDimens.nameWidth, this.visibleCount, 0, 0));
        if (this.visible) {
            this.background.setVisibility(0);
            return;
        }
        this.background.setVisibility(4);
    }

    @Override
    protected boolean onKeyUp(int n2) {
        return false;
    }

    // Binds the item views that intersect the window at the given scroll offset.
    private void updateVisibleItems(int n2) {
        // Rows are tested top-down: the row straddling the window top, rows fully inside, then the
        // row straddling the bottom, after which the loop stops. Rows above the window are
        // skipped.
        for (int i2 = 0; i2 < this.channelData.getGroupCount(); ++i2) {
            AbsoluteLayout.LayoutParams layoutParams = this.layoutParamsAt(i2);
            if (layoutParams.y + layoutParams.height + ChannelDimens.marginTop >= n2) {
                if (layoutParams.y - ChannelDimens.marginLeft <= n2 && layoutParams.y + layoutParams.height + ChannelDimens.marginTop >= n2) {
                    this.bindItem(i2, layoutParams);
                } else if (layoutParams.y - ChannelDimens.marginLeft >= n2 && layoutParams.y + layoutParams.height + ChannelDimens.marginTop <= this.viewHeight + n2) {
                    this.bindItem(i2, layoutParams);
                } else {
                    if (layoutParams.y - ChannelDimens.marginLeft <= this.viewHeight + n2 && layoutParams.y + layoutParams.height + ChannelDimens.marginTop >= this.viewHeight + n2) {
                        this.bindItem(i2, layoutParams);
                        return;
                    }
                    if (layoutParams.y - ChannelDimens.marginLeft > this.viewHeight + n2) {
                        return;
                    }
                }
            }
        }
    }
}
