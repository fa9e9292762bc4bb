/*
 * Builds a fixed-size list row with a large title on the left and two stacked scrolling lines to
 * its right, and restyles it for focus and playback. buildLayout runs once from the constructor
 * and ends by applying the unfocused style. After that, setTexts fills the three views and
 * setFocusState can be called at any time to change colours, background and scrolling together.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ScrollingTextView;

public class ChannelInfoView extends LinearLayout {                        // 频道信息视图
    private TextView titleView;                                                 // 标题视图
    private ScrollingTextView firstLineView;                                    // 第一行视图
    private ScrollingTextView secondLineView;                                   // 第二行视图

    public ChannelInfoView(Context context) {
        super(context);
        this.buildLayout();
    }

    private void buildLayout() {
        Context context = this.getContext();

        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout verticalLayout = new LinearLayout(context);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);

        this.titleView = new TextView(context);
        // Text sizes use COMPLEX_UNIT_PX, so the ListLayoutDimens values are taken as raw pixels
        // with no further density scaling.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListLayoutDimens.textSizeLarge);

        this.firstLineView = new ScrollingTextView(context);
        this.firstLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListLayoutDimens.textSizeMedium);

        this.secondLineView = new ScrollingTextView(context);
        this.secondLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListLayoutDimens.textSizeSmall);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        verticalLayout.addView(this.firstLineView, params);

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The second line is indented from the first by ListLayoutDimens.lineCount pixels.
        params.setMargins(ListLayoutDimens.lineCount, 0, 0, 0);
        verticalLayout.addView(this.secondLineView, params);

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        horizontalLayout.addView(this.titleView, params);

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The column of two lines sits to the right of the title with a left margin of
        // ListLayoutDimens.textSize pixels; both are top-aligned so the title lines up with the
        // first line.
        params.setMargins(ListLayoutDimens.textSize, 0, 0, 0);
        params.gravity = Gravity.TOP;
        horizontalLayout.addView(verticalLayout, params);

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(ListLayoutDimens.textMargin, 0, 0, 0);
        this.addView(horizontalLayout, params);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Starting in the unfocused, not-playing style gives a new row dim colours and no
        // scrolling before any caller sets its state.
        this.setFocusState(false, false);
    }

    public void setTexts(String title, String firstLine, String secondLine) {
        this.titleView.setText(title);
        this.firstLineView.setText(firstLine);
        this.secondLineView.setText(secondLine);
    }

    /**
     * A focused row uses opaque text for the title and first line and half-transparent text for
     * the second; an unfocused row keeps the same hues at lower alpha. The two lines scroll only
     * when the row is both focused and playing, and a focused row that is not playing gets a
     * translucent grey background instead of a transparent one.
     */
    public void setFocusState(boolean focused, boolean playing) {
        if (focused) {
            if (playing) {
                this.setBackgroundColor(Color.TRANSPARENT);
            } else {
                this.setBackgroundColor(0x36b3b3b3);
            }
            this.firstLineView.setFocus(playing);
            this.secondLineView.setFocus(playing);
            this.titleView.setTextColor(0xffefefef);
            this.firstLineView.setTextColor(0xffefefef);
            this.secondLineView.setTextColor(0x80ffffff);
        } else {
            this.setBackgroundColor(Color.TRANSPARENT);
            this.firstLineView.setFocus(false);
            this.secondLineView.setFocus(false);
            this.titleView.setTextColor(0xb2efefef);
            this.firstLineView.setTextColor(0xb2efefef);
            this.secondLineView.setTextColor(0x4cffffff);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // super measures the children first, then the row's own size is forced to the fixed item
        // dimensions whatever the parent's specs ask for.
        super.onMeasure(widthSpec, heightSpec);
        this.setMeasuredDimension(ListLayoutDimens.itemWidth, ListLayoutDimens.itemHeight);
    }
}
