/*
 * Marker view that shows the user's region name on the map; setLocation sizes and places it for a
 * location, and playEntrance pops its icon in with a scale animation whose listener reveals the
 * text once it is done.
 */
package com.quadarix.baseView.everyOneWatching;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class UserLocationView extends LinearLayout {

    private View icon;
    TextView locationText;

    public UserLocationView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_watch_map_user_location, this);
        icon = findViewById(R.id.view_watch_map_user_location_icon);
        locationText = (TextView) findViewById(R.id.view_watch_map_user_location_text);
        ViewScaler.getInstance(getContext()).scaleView(this);
    }

    public void playEntrance() {
        // Scales from 0 to 1 about a pivot relative to the icon itself (type 1) at half its width
        // and full height, so the icon grows up from its bottom centre, and the overshoot
        // interpolator makes it pass full size briefly before settling.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 1.0F);
        scaleAnimation.setDuration(1000L);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setAnimationListener(new UserLocationAnimationListener(this));
        icon.startAnimation(scaleAnimation);
    }

    public void setLocation(CityLocation cityLocation) {
        locationText.setText(cityLocation.name);
        // Measuring with spec 0, which is unspecified, gives the size the new text needs; the
        // absolute layout params below need it because they carry an explicit width and height.
        measure(0, 0);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The left edge sits at the scaled value of mapX minus 10 and the bottom at the scaled
        // mapY; for the 10102 entry at (686, 416) that is scaleWidth(676) and scaleWidth(416)
        // minus the height.
        setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, ViewScaler
                .scaleWidth(-10 + cityLocation.mapX), ViewScaler.scaleWidth(cityLocation.mapY)
                - height));
    }

}
