/*
 * Label view for one program title, placed so that its bottom centre sits on a map location and,
 * when asked, popped in with a scale animation.
 */
package com.quadarix.baseView.everyOneWatching;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class WatchTitleView extends RelativeLayout {

    /**
     * One animation instance is built per view and started again on every animated title change.
     */
    private Animation showAnimation;
    private TextView titleText;

    public WatchTitleView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_watch_map_watch_title, this);
        titleText = (TextView) findViewById(R.id.view_watch_map_watch_title_text);
        ViewScaler.getInstance(getContext()).scaleView(this);
        // Scales from 0 to 1 about the view's own bottom centre (pivot type 1 at 0.5 and 1.0) over
        // 600 ms.
        showAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 1.0F);
        showAnimation.setDuration(600L);
    }

    /**
     * Used for pinned titles, which always animate; the controller calls setTitleWithAnimation
     * directly for the main title without animation.
     */
    public void setTitle(String s, CityLocation location) {
        setTitleWithAnimation(s, location, true);
    }

    public void setTitleWithAnimation(String s, CityLocation location, boolean animate) {
        // Null shows empty text; a title longer than 10 characters keeps its first 9 plus "...",
        // so a 12-character title becomes 9 characters and the dots, while one of exactly 10 is
        // shown whole.
        if (s == null) {
            titleText.setText("");
        } else if (10 < s.length()) {
            titleText.setText((new StringBuilder(String.valueOf(s.substring(0, 9)))).append("...")
                    .toString());
        } else {
            titleText.setText(s);
        }
        // Measuring after the text is set gives the wrap-content size that the explicit layout
        // params below need.
        measure(0, 0);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // x is the scaled mapX minus half the width and y the scaled mapY minus the height; both
        // axes go through scaleWidth.
        setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, ViewScaler
                .scaleWidth(location.mapX) - width / 2, ViewScaler.scaleWidth(location.mapY) - height));
        if (animate) {
            titleText.startAnimation(showAnimation);
        }
    }
}
