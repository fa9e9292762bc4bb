/*
 * Frames a single RightContentView channel list on a background and forwards key events and status
 * changes to it. initViews inflates the frame into this view and places the list at the top-left
 * of its content container with the EPG panel size.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.dralavan.moa.R;

public class CustomRightView extends AbsoluteLayout {                      // 自定义频道右视图
    private AbsoluteLayout contentContainer;                                    // 内容容器视图
    private RightContentView channelList;                                       // 频道列表内容视图

    public CustomRightView(Context context) {
        super(context);
        initViews();
    }
    public CustomRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public CustomRightView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initViews();
    }
    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_live_custom_right, this);
        this.contentContainer = (AbsoluteLayout)this.findViewById(R.id.view_live_custom_right_content);
        this.channelList = new RightContentView(this.getContext());
        this.contentContainer.addView(this.channelList, new AbsoluteLayout.LayoutParams(EpgPanelSize.width, EpgPanelSize.height, 0, 0));
        this.setBackgroundResource(R.drawable.live_custom_right_content_bg);
    }

    public void refreshList() {
        this.channelList.reset();
    }

    /**
     * The list is reset in both modes; leaving edit mode also sets its status to true.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            this.channelList.reset();
        } else {
            this.channelList.reset();
            this.channelList.setStatus(true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, down or up, goes to the list, and its result is returned unchanged.
        return this.channelList.dispatchKeyEvent(event);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The frame is measured at the fixed DatePanelSize, whatever the parent asks.
        this.setMeasuredDimension(DatePanelSize.width, DatePanelSize.height);
    }

    public void setStatus(boolean select) {
        this.channelList.setStatus(select);
    }
}
