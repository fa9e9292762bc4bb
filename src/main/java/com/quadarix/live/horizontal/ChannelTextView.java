/*
 * Text row for one channel group, measured at marginRight by marginBottom whatever the specs, with
 * left padding and text sized in raw pixels. setHighlighted sets the colours: a selected row gets
 * one text colour, with a transparent background while the panel is visible and a filled one while
 * it is hidden. An unselected row is transparent with another text colour.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ChannelTextView
extends TextView {
    public ChannelTextView(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        this.setPadding(ChannelDimens.padding, 0, 0, 0);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChannelDimens.cornerRadius);
        this.setHighlighted(false, false);
    }

    public void setData(String name) {
        this.setText(name);
    }

    public void setHighlighted(boolean selected, boolean panelVisible) {
        if (selected) {
            if (panelVisible) {
                this.setBackgroundColor(Color.TRANSPARENT);
            } else {
                this.setBackgroundColor(917746611);
            }
            this.setTextColor(-1052689);
            return;
        }
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setTextColor(1290792943);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(ChannelDimens.marginRight, ChannelDimens.marginBottom);
    }
}
