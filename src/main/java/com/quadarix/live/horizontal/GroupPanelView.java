/*
 * Full-screen layout for the channel group list, always measured at screenWidth by screenHeight.
 * It holds a tip image at the top, a highlight image, and an ExhibitionView column that hosts
 * ChannelListPanel. Each x is the screen width minus titleHeight minus a ChannelDimens size.
 * setData creates the panel, hands it the highlight image and makes it the column's listener;
 * refresh and setSelectedItemView do nothing before that. Every key event goes to the column.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.live.support.ExhibitionView;
import com.dralavan.moa.R;

public class GroupPanelView
extends AbsoluteLayout {
    private int groupX;
    private ChannelListPanel channelListPanel;
    private ExhibitionView exhibitionView;
    private int exhibitionX;
    private ImageView itemBackground;
    private int itemX;
    private int panelHeight;
    private View tipView;

    public GroupPanelView(Context context) {
        super(context);
        this.initViews();
    }

    /**
     * With screen width 1280, titleHeight 40 and nameWidth 300, the column starts at x 940.
     * panelHeight is the screen height below nameHeight, where the column starts.
     */
    private void computeOffsets() {
        this.groupX = ScaledDimens.screenWidth - ScaledDimens.titleHeight - ChannelDimens.itemX;
        this.itemX = ScaledDimens.screenWidth - ScaledDimens.titleHeight - ChannelDimens.iconHeight;
        this.exhibitionX = ScaledDimens.screenWidth - ScaledDimens.titleHeight - ChannelDimens.nameWidth;
        this.panelHeight = ScaledDimens.screenHeight - ChannelDimens.nameHeight;
    }

    private void initViews() {
        this.computeOffsets();
        Context context = this.getContext();
        this.setBackgroundResource(R.drawable.live_l1);
        this.tipView = new GroupTipView(context);
        this.addView(this.tipView, new AbsoluteLayout.LayoutParams(ChannelDimens.itemX, ChannelDimens.itemY, this.groupX, 0));
        this.itemBackground = new ImageView(context);
        this.itemBackground.setImageResource(R.drawable.live_group_item_bg);
        this.itemBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        // The highlight image starts at y nameY; ChannelListPanel later moves it by rewriting its
        // layout y for the selected row.
        this.addView(this.itemBackground, new AbsoluteLayout.LayoutParams(ChannelDimens.iconWidth, ChannelDimens.nameX, this.itemX, ChannelDimens.nameY));
        this.exhibitionView = new ExhibitionView(context);
        this.addView(this.exhibitionView, new AbsoluteLayout.LayoutParams(ChannelDimens.nameWidth, this.panelHeight, this.exhibitionX, ChannelDimens.nameHeight));
    }

    public void refresh() {
        if (this.channelListPanel != null) {
            this.channelListPanel.refresh();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Bypasses the layout's own dispatch so keys reach only the panel column.
        return this.exhibitionView.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(ScaledDimens.screenWidth, ScaledDimens.screenHeight);
    }

    /**
     * The highlight image is not touched here; ChannelListPanel shows or hides it in onBind and
     * refreshState.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            this.tipView.setVisibility(View.VISIBLE);
            this.exhibitionView.setVisibility(View.VISIBLE);
            return;
        }
        this.tipView.setVisibility(View.INVISIBLE);
        this.exhibitionView.setVisibility(View.INVISIBLE);
    }

    public void setData(LiveChannelNavigator liveChannelNavigator) {
        // channelListPanel drives itemBackground.
        this.channelListPanel = new ChannelListPanel(this.getContext(), this.itemBackground, liveChannelNavigator);
        this.exhibitionView.setExhibitionListener(this.channelListPanel);
    }

    public void setSelectedItemView(int index) {
        if (this.channelListPanel != null) {
            this.channelListPanel.setSelected(index);
        }
    }

    public void setState(boolean visible) {
        this.exhibitionView.setState(visible);
    }
}
