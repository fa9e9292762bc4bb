/*
 * One entry of a generic ListItem list that shows a single marquee-capable title over the tag 22
 * background ("kids_channel_item_bg"). setState switches between a dim state and a focused state.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class KidsChannelItemView extends LinearLayout implements ListItem {
    private ScrollingTextView titleView;

    public KidsChannelItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The 13-pixel padding is raw pixels and not scaled through ViewScaler.
        setPadding(13, 0, 13, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_kids_channel_item, this);
        titleView = (ScrollingTextView) findViewById(R.id.view_kids_channel_item_title);
        KidsImageBinder.bindImage(this, 22);
    }

    @Override
    public int getExtraInfo() {
        // Always 0; this item carries no extra information.
        return 0;
    }

    @Override
    public void setData(Object data) {
        // The row shows whatever toString returns; a null value throws.
        titleView.setText(data.toString());
    }

    @Override
    public void setState(int index) {
        // State 0 is dim text at 26 with no marquee, and state 1 is full-brightness text at 28
        // with marquee. Any other value leaves the current look unchanged.
        if (index == 0) {
            titleView.setTextColor(0x66EFEFEF);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(26));
            titleView.setFocus(false);
        } else if (1 == index) {
            titleView.setTextColor(0xFFEFEFEF);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleWidth(28));
            titleView.setFocus(true);
        }
    }

    @Override
    public void setType(int type) {
    }
}
