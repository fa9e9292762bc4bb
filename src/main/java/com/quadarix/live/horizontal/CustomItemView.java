/*
 * Shows one channel cell of the custom-list editor: a zero-padded channel number, a scrolling name
 * and an add or delete icon over a background. Three flags drive all of its appearance: focus,
 * membership in the custom list and edit mode. bindChannel, setStatus and toggleInCustomList each
 * change flags and then call refreshViews, which recomputes every visual from them.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.dralavan.moa.R;

public class CustomItemView extends AbsoluteLayout {                       // 自定义频道项视图
    private String channelName;                                                 // 频道名
    private boolean inCustomList;                                               // 是否在自定义列表中
    private boolean focused;                                                    // 是否获得焦点
    private boolean editEnabled;                                                // 是否编辑模式
    private ImageView operateIcon;                                              // 操作图标视图
    private TextView channelCodeView;                                           // 频道号视图
    private ScrollingTextView channelNameView;                                  // 频道名视图

    public CustomItemView(Context context) {
        super(context);
        initViews();
    }

    public CustomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomItemView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added at (0,0) with the fixed
        // ChannelNameSize, so layout params declared on its root in XML are not applied.
        View layout = LayoutInflater.from(this.getContext()).inflate(R.layout.view_live_custom_item, null);
        this.operateIcon = (ImageView) layout.findViewById(R.id.view_live_custom_item_operate);
        this.channelCodeView = (TextView) layout.findViewById(R.id.view_live_custom_item_channel_code);
        this.channelNameView = (ScrollingTextView) layout.findViewById(R.id.view_live_custom_item_channel_name);

        this.addView(layout, new AbsoluteLayout.LayoutParams(ChannelNameSize.width, ChannelNameSize.height, 0, 0));
        // A new cell counts as already in the custom list, so before any bindChannel it shows the
        // delete icon.
        this.inCustomList = true;
        refreshViews();
    }

    /**
     * Every visual is derived from the flags here, so the order in which flags are set never
     * matters. Focus shows the operate icon and hides the channel number. In edit mode, members
     * use the accent colour 0xff89d920 for number and name whether focused or not; non-members
     * have a dim number and a name that brightens on focus. Outside edit mode the number stays dim
     * and only a focused name takes the accent colour.
     */
    private void refreshViews() {
        this.operateIcon.setVisibility(this.focused ? View.VISIBLE : View.INVISIBLE);
        this.operateIcon.setImageResource(this.inCustomList ? R.drawable.live_custom_item_delete : R.drawable.live_custom_item_add);
        this.channelCodeView.setVisibility(this.focused ? View.INVISIBLE : View.VISIBLE);
        this.setBackgroundResource(this.focused ? R.drawable.live_custom_item_bg_focused : R.drawable.live_custom_item_bg_normal);
        this.channelNameView.setFocus(this.focused);

        if (this.editEnabled) {
            if (inCustomList) {
                this.channelNameView.setTextColor(0xff89d920);
            } else {
                this.channelNameView.setTextColor(this.focused ? 0xffefefef : 0x7fefefef);
            }

            this.channelCodeView.setTextColor(this.inCustomList ? 0xff89d920 : 0x7fefefef);
        } else {
            this.channelCodeView.setTextColor(0x7fefefef);
            this.channelNameView.setTextColor(this.focused ? 0xff89d920 : 0x7fefefef);
        }
    }

    public void toggleInCustomList() {
        this.inCustomList = !this.inCustomList;
        this.refreshViews();
    }

    public void bindChannel(int channelCode, String channelName, boolean inCustomList, boolean editEnabled) {
        this.channelName = channelName;
        this.inCustomList = inCustomList;
        this.editEnabled = editEnabled;
        // %03d pads to at least three digits: 7 becomes "007", while 1234 stays "1234".
        this.channelCodeView.setText(String.format("%03d", channelCode));
        this.channelNameView.setText(channelName);
        this.refreshViews();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Forces the cell to the fixed ChannelNameSize after super has measured the children.
        this.setMeasuredDimension(ChannelNameSize.width, ChannelNameSize.height);
    }

    public void setStatus(boolean focused) {
        this.focused = focused;
        this.refreshViews();
    }
}
