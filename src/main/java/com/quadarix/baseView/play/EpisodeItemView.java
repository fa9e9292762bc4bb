/*
 * A fixed-size list row for the play menus: a selection icon stretched FIT_XY at a fixed spot and
 * a vertically centered text label beside it, both placed by absolute coordinates read from
 * LayoutDimens once at construction. setData changes only the label text, and setSelectedState
 * shows the icon for the chosen entry and swaps the background for focus. onMeasure ignores the
 * parent's limits and reports the precomputed size.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavan.moa.R;

public class EpisodeItemView extends AbsoluteLayout {

    private ImageView iconView;

    private TextView labelView;

    private int measuredWidth;
    private int measuredHeight;

    private int iconWidth;
    private int iconHeight;

    private int iconX;
    private int iconY;

    private int textWidth;
    private int textHeight;

    private int textX;
    private int textY;

    private float textSize;

    public EpisodeItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Runs first because every LayoutParams built below reads the sizes and positions it fills
        // in.
        loadLayoutConstants();
        Context context = getContext();
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setImageResource(R.drawable.menu_resolution_selection);
        addView(iconView, new LayoutParams(iconWidth, iconHeight, iconX, iconY));
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(labelView, new LayoutParams(textWidth, textHeight, textX, textY));
        // Each new row starts unmarked and unfocused, so it has a background and a hidden icon
        // before any data arrives.
        setSelectedState(false, false);
    }

    private void loadLayoutConstants() {
        measuredWidth = LayoutDimens.cardHeight;
        measuredHeight = LayoutDimens.cardWidth;
        iconWidth = LayoutDimens.titleHeight;
        iconHeight = LayoutDimens.subtitleSize;
        iconX = LayoutDimens.spacing;
        // Centers the icon in the label's band: with label height contentWidth 60 and icon height
        // subtitleSize 34, the icon sits 13 px below paddingLeft, the label's top.
        iconY = LayoutDimens.paddingLeft + (LayoutDimens.contentWidth - LayoutDimens.subtitleSize) / 2;
        textWidth = LayoutDimens.contentHeight - LayoutDimens.lineHeight;
        textHeight = LayoutDimens.contentWidth;
        textX = LayoutDimens.lineHeight;
        textY = LayoutDimens.paddingLeft;
        textSize = LayoutDimens.textSize;
    }

    public void setData(String title) {
        labelView.setText(title);
    }

    public void setSelectedState(boolean selected, boolean focused) {
        if (selected) {
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(INVISIBLE);
        }

        if (focused){
        	setBackgroundResource(R.drawable.ic_change_episode_focus);
        } else {
        	setBackgroundResource(R.drawable.ic_change_episode_normal);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call still measures the children; the fixed size then replaces whatever the
        // parent offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
