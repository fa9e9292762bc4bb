/*
 * Full-screen layout, always measured at screenWidth by screenHeight, with a background image and
 * one ExhibitionView column that holds the date panel at itemOffset from the left. setData must
 * come before refresh, since it creates the DatePanel and makes it the column's listener.
 * setSelectedIndex does nothing until then. Every key event goes straight to the column.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionView;
import com.dralavan.moa.R;

public class DateStripLayout
extends AbsoluteLayout {
    private DatePanel datePanel;
    private ExhibitionView datePanelView;
    private int itemOffset;

    public DateStripLayout(Context context) {
        super(context);
        this.initViews();
    }

    private void computeOffset() {
        // The column's x is the screen width less titleHeight and groupWidth; with 1280, 40 and
        // 200 it starts at 1040.
        this.itemOffset = ScaledDimens.screenWidth - ScaledDimens.titleHeight - ExhibitionDimens.groupWidth;
    }

    private void initViews() {
        this.computeOffset();
        Context context = this.getContext();
        this.setBackgroundResource(R.drawable.live_l4);
        this.datePanelView = new ExhibitionView(context);
        this.addView(this.datePanelView, new AbsoluteLayout.LayoutParams(ExhibitionDimens.selectedWidth, ScaledDimens.screenHeight, this.itemOffset, 0));
    }

    public void refresh() {
        this.datePanel.refresh();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The layout's own dispatch is bypassed, so keys reach only the date column.
        return this.datePanelView.dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(ScaledDimens.screenWidth, ScaledDimens.screenHeight);
    }

    /**
     * Hides only the column; the layout's background image stays.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            this.datePanelView.setVisibility(View.VISIBLE);
            return;
        }
        this.datePanelView.setVisibility(View.INVISIBLE);
    }

    public void setData(LiveChannelNavigator liveChannelNavigator) {
        this.datePanel = new DatePanel(this.getContext(), liveChannelNavigator);
        this.datePanelView.setExhibitionListener(this.datePanel);
    }

    public void setSelectedIndex(int index) {
        if (this.datePanel != null) {
            this.datePanel.setSelected(index);
        }
    }

    public void setState(boolean visible) {
        this.datePanelView.setState(visible);
    }
}
