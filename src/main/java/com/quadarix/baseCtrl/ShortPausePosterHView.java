/*
 * Horizontal poster tile for short videos that shows a cover image, a wrapped title and a playing
 * marker. Two flags, focused and playing, drive the look through refreshState: title brightness,
 * playing icon and cover overlay. setData loads content and sets playing; setState sets both flags
 * at once. setFocus animates the frame's scale and changes only the title color.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class ShortPausePosterHView extends AbsoluteLayout {
    public ShortPausePosterHView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_short_pause_poster_h, this, true);
        scaleFrame = view.findViewById(R.id.view_short_pause_poster_scale_frame);
        posterImage = (ImageLoadView) view.findViewById(R.id.view_short_pause_poster_img);
        coverFocused = (ImageView) view.findViewById(R.id.view_short_pause_poster_cover_focused);
        playingIcon = view.findViewById(R.id.view_short_pause_poster_playing);
        titleView = (TextView) view.findViewById(R.id.view_short_pause_poster_title);

        // refreshState needs the views found above, so it runs last; with both flags false it dims
        // the title and hides the icon and cover.
        focused = false;
        playing = false;
        refreshState();
    }

    private View scaleFrame;
    private ImageLoadView posterImage;
    private ImageView coverFocused;
    private View playingIcon;
    private TextView titleView;

    private boolean focused = false;
    private boolean playing = false;

    /**
     * Derives every visual from the two flags: the title is opaque when focused and at 0x7f alpha
     * otherwise, and the icon and cover are shown only while playing.
     */
    private void refreshState() {
        int titleColor;
        if (focused) {
            titleColor = 0xffefefef;
        }
        else{
            titleColor = 0x7fefefef;
        }
        if (playing) {
            playingIcon.setVisibility(VISIBLE);

        } else {
            playingIcon.setVisibility(INVISIBLE);
        }

        if (playing) {
            coverFocused.setVisibility(VISIBLE);
        } else {
            coverFocused.setVisibility(GONE);
        }

        if (playing) {
            // The playing cover image is set only while playing; otherwise the cover is GONE
            // anyway.
            coverFocused.setImageResource(R.drawable.short_video_pause_poster_cover_playing);
        }
        titleView.setTextColor(titleColor);
    }
    private String currentPath;
    private String currentTitle;
    public void setData(String coverDrawable, String type, boolean neededShowPlaying, String title) {
        // Skips the reload when both the path and the title match the last call; the first call
        // always proceeds because both start null. Both arguments must be non-null. Playing is not
        // compared, so changing only that flag needs setState.
        if (coverDrawable.equals(currentPath) && title.equals(currentTitle))
            return;
        currentPath = coverDrawable;
        currentTitle = title;
        posterImage.loadImage(coverDrawable, CommonUtil.getDefaultBgIconResId());
        playing = neededShowPlaying;

        titleView.setText(CommonUtil.wrapText(title, 24.0f, 200.0f, 2));

        refreshState();
    }

    /**
     * Sets both flags at once without any scale animation.
     */
    public void setState(boolean focused, boolean playing) {
        this.focused = focused;
        this.playing = playing;
        refreshState();
    }

    public void setFocus(boolean focused) {
        // Returns early on no change so the scale animation does not restart. setState can change
        // focused without scaling; after that, setFocus with the same value does nothing.
        if (this.focused == focused) {
            return;
        }
        this.focused = focused;

        if (this.focused) {
            // Sets the title color directly rather than through refreshState, so the playing
            // visuals stay as they are.
            titleView.setTextColor(0xffefefef);
            ViewPropertyAnimator.animate(scaleFrame)
                    .scaleX(1.07f).scaleY(1.07f)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(100);
        }
        else {
            titleView.setTextColor(0x7fefefef);
            ViewPropertyAnimator.animate(scaleFrame)
                    .scaleX(1.0f).scaleY(1.0f)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(100);
        }
    }

}
