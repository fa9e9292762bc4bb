/*
 * Fixed-size box, always measured at itemX by itemY, holding one tip image stretched to itemWidth
 * by itemHeight at iconX, iconY. GroupPanelView places it at the top of its screen at x groupX.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.dralavan.moa.R;

public class GroupTipView
extends AbsoluteLayout {
    public GroupTipView(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        Context context = this.getContext();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.live_group_tip);
        this.addView(imageView, new AbsoluteLayout.LayoutParams(ChannelDimens.itemWidth, ChannelDimens.itemHeight, ChannelDimens.iconX, ChannelDimens.iconY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(ChannelDimens.itemX, ChannelDimens.itemY);
    }
}
