/*
 * One cell of the date strip: a centred vertical pair of text views, a larger title over a smaller
 * subtitle, always measured at dateWidth by dateHeight. setTexts fills both views, and
 * setHighlighted colours them. A selected cell has a transparent background while its panel is
 * visible and a filled one otherwise, with a different title colour in each case. An unselected
 * cell is transparent and uses its own title and subtitle colours.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DateItemView
extends LinearLayout {
    private TextView titleView;
    private TextView subtitleView;

    public DateItemView(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        Context context = this.getContext();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.titleView = new TextView(context);
        // Sizes are in pixels, so ExhibitionDimens values are applied unscaled.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ExhibitionDimens.focusTextSize);
        this.subtitleView = new TextView(context);
        this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ExhibitionDimens.textSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the title is centred in the column; the subtitle keeps the default gravity.
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.addView(this.titleView, layoutParams);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(this.subtitleView, layoutParams);
        this.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER);
        // Starts unselected so a new cell has defined colours before its panel sets the real
        // state.
        this.setHighlighted(false, false);
    }

    public void setHighlighted(boolean selected, boolean panelVisible) {
        if (selected) {
            if (panelVisible) {
                this.titleView.setTextColor(-1052689);
                this.setBackgroundColor(Color.TRANSPARENT);
            } else {
                this.titleView.setTextColor(-16737793);
                this.setBackgroundColor(917746611);
            }
            // The subtitle colour is the same in both selected cases.
            this.subtitleView.setTextColor(-2130706433);
            return;
        }
        this.setBackgroundColor(Color.TRANSPARENT);
        this.titleView.setTextColor(-2131759121);
        this.subtitleView.setTextColor(1291845631);
    }

    public void setTexts(String title, String subtitle) {
        this.titleView.setText(title);
        this.subtitleView.setText(subtitle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(ExhibitionDimens.dateWidth, ExhibitionDimens.dateHeight);
    }
}
