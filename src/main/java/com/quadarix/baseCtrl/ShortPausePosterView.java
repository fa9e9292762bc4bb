/*
 * Poster tile for short videos that shows a cover image, a wrapped title and a playing marker. Two
 * flags, focused and playing, drive the look through refreshState. setData loads content and sets
 * playing; for picture albums it then hides the playing visuals. setFocus animates the frame's
 * scale, recolors the title and shifts it sideways. getTitle returns the text currently shown.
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

public class ShortPausePosterView extends AbsoluteLayout {
    public ShortPausePosterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_short_pause_poster, this, true);
        scaleFrame = view.findViewById(R.id.view_short_pause_poster_scale_frame);
        posterImage = (ImageLoadView) view.findViewById(R.id.view_short_pause_poster_img);
        coverFocused = (ImageView) view.findViewById(R.id.view_short_pause_poster_cover_focused);
        playingIcon = view.findViewById(R.id.view_short_pause_poster_playing);
        titleView = (TextView) view.findViewById(R.id.view_short_pause_poster_title);

        focused = false;
        playing = false;
        // Runs after the view lookups; with both flags false it dims the title and hides the
        // playing icon and cover.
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
     * The title is opaque when focused and at 0x7f alpha otherwise; the playing icon and cover are
     * shown only while playing.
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
            coverFocused.setImageResource(R.drawable.short_video_pause_poster_cover_playing);
        }
        titleView.setTextColor(titleColor);
    }
    private String currentPath;
    private String currentTitle;
    public void setData(String coverDrawable, String type, boolean neededShowPlaying, String title) {
        // Skips the call when the path and title both equal the last ones; both start null, so the
        // first call always loads. Both arguments must be non-null, and a change to playing alone
        // needs setState.
        if (coverDrawable.equals(currentPath) && title.equals(currentTitle))
            return;
        currentPath = coverDrawable;
        currentTitle = title;
        posterImage.loadImage(coverDrawable, CommonUtil.getDefaultBgIconResId());
        playing = neededShowPlaying;

        titleView.setText(CommonUtil.wrapText(title, 24.0f, 200.0f, 2));

        refreshState();
        // Picture albums keep the icon and cover hidden even while playing; the comparison on the
        // literal also accepts a null type. A later setState with playing true shows them again.
        if ("pictureAlbum".equalsIgnoreCase(type)){
            //图片去掉播放状态标记
            playingIcon.setVisibility(View.INVISIBLE);
            coverFocused.setVisibility(View.GONE);
            if (playing) {
                coverFocused.setImageResource(R.drawable.short_video_pause_poster_cover_playing);
            }
        }
    }

    /**
     * Updates both flags without scaling the frame or shifting the title.
     */
    public void setState(boolean focused, boolean playing) {
        this.focused = focused;
        this.playing = playing;
        refreshState();
    }

    public String getTitle() {
        // Returns the wrapped text shown, which can differ from the title given to setData.
        return titleView.getText().toString();
    }

    public void setFocus(boolean focused) {
        // The early return keeps the title shifts paired, so x always returns to its starting
        // value.
        if (this.focused == focused) {
            return;
        }
        this.focused = focused;

        // The title moves 8 pixels right on focus and back on unfocus, e.g. x 10 becomes 18 and
        // then 10 again; this shift is not scaled by ViewScaler.
        LayoutParams params = (LayoutParams) titleView.getLayoutParams();
        if (this.focused) {
            ViewPropertyAnimator.animate(scaleFrame)
                    .scaleX(1.07f).scaleY(1.07f)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(100);
            titleView.setTextColor(0xffefefef);
            params.x += 8;
        }
        else {
            ViewPropertyAnimator.animate(scaleFrame)
                    .scaleX(1.0f).scaleY(1.0f)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(100);
            titleView.setTextColor(0x7fefefef);
            params.x -= 8;
        }
        titleView.setLayoutParams(params);
    }

}
