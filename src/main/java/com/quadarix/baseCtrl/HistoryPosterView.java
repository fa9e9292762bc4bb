/*
 * Shows one watch-history poster tile. initViews inflates the layout and caches its child views,
 * bindData fills them for one entry, and setFocus switches between the focused and normal look.
 * bindData first resets the title position and hides the progress frame. The tags value then picks
 * either a progress layout ("movie") or a colored episode description (any other value). setFocus
 * scales the inner frame up to 1.06 and attaches animatorListener, and on focus-out hides
 * focusShade and scales back to 1 with no listener.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

public class HistoryPosterView extends AbsoluteLayout implements FocusItemView {
    /**
     * Title y offsets in design units. bindData passes them through ViewScaler.scaleUniform only
     * when its scaled flag is true.
     */
    private static final int BOTTOM_DEFAULT = 334;
    private static final int BOTTOM_SUBTITLE = 361;
    ImageView focusShade;
    TextView title;
    private ImageView normalShade;
    private ImageLoadView poster;
    private ViewGroup processFrame;
    private ProgressBar progressBar;
    private TextView description;
    private AbsoluteLayout scaleFrame;
    /**
     * Attached only to the focus-in scale animation; the focus-out animation sets its listener to
     * null so these callbacks do not fire while shrinking.
     */
    Animator.AnimatorListener animatorListener = new SpecialTitleAnimListener(this);

    protected ViewScaler scaler = ViewScaler.getInstance(getContext());
    /**
     * Holds the value last passed to setFocus.
     */
    boolean focused = false;

    public HistoryPosterView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Resolves the title text color resource for the focused or normal state; setFocus applies it.
     */
    private int textColorFor(boolean isFocused) {
        if (isFocused)
            return getContext().getResources().getColor(
                    R.color.color_poster_text_focused);
        else
            return getContext().getResources().getColor(
                    R.color.color_poster_text_normal);
    }

    private void initViews() {
        // With attachToRoot true the returned view is this layout, so the lookups below search the
        // inflated children.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_home_watch_history_film_poster, this, true);
        scaleFrame = (AbsoluteLayout) view
                .findViewById(R.id.view_home_satellite_tv_scale_frame);
        poster = (ImageLoadView) view
                .findViewById(R.id.view_home_watch_history_film_poster_img);
        title = (TextView) view.findViewById(R.id.home_history_poster_title);
        description = (TextView) view.findViewById(R.id.home_history_poster_other_description);
        progressBar = (ProgressBar) view
                .findViewById(R.id.home_history_poster_progress_bar);
        processFrame = (ViewGroup) view.findViewById(R.id.history_process_frame);
        focusShade = (ImageView) view
                .findViewById(R.id.home_history_poster_movie_focus_shade);
        normalShade = (ImageView) view
                .findViewById(R.id.home_history_poster_normal_shade_in_home_movie);
    }

    /**
     * tags must not be null, since it is compared with equals. When the last flag is true the
     * offsets go through ViewScaler.scaleUniform; otherwise the raw design values are used.
     */
    public void bindData(String path, String titleText, int progress, String tags,
                         String episodeIndex, String episodeCount, boolean scaled) {
        poster.loadImage(path, CommonUtil.getDefaultBgIconResId());
        title.setText(titleText);
        // The normal shade shows only behind a non-empty title; TextUtils.isEmpty also treats null
        // as empty.
        if (TextUtils.isEmpty(titleText)) {
            normalShade.setVisibility(View.INVISIBLE);
        } else {
            normalShade.setVisibility(View.VISIBLE);
        }
        // Reset on every bind so a view bound again with a non-"movie" entry does not keep the
        // progress frame from an earlier "movie" binding.
        processFrame.setVisibility(View.INVISIBLE);

        AbsoluteLayout.LayoutParams titleParams = (AbsoluteLayout.LayoutParams) title.getLayoutParams();
        if (null != titleParams) {
            // The title always returns to the default offset first and only the "movie" branch
            // moves it lower. With scaled false, y is 334.
            titleParams.y = scaled ? ViewScaler.scaleUniform(BOTTOM_DEFAULT) : BOTTOM_DEFAULT;
            title.setLayoutParams(titleParams);
        }
        SpannableString spannableString = null;
        if (tags.equals("movie")) {
            titleParams = (AbsoluteLayout.LayoutParams) title.getLayoutParams();
            if (null != titleParams) {
                titleParams.y = scaled ? ViewScaler.scaleUniform(BOTTOM_SUBTITLE) : BOTTOM_SUBTITLE;
                title.setLayoutParams(titleParams);
            }
            // The progress value goes straight to the bar, so its meaning depends on the bar's
            // max.
            processFrame.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            description.setVisibility(View.INVISIBLE);
        } else if (tags.equals("zongyi")) {
            // Builds the same text as the final branch.
            description.setVisibility(View.VISIBLE);
            // With an empty episodeCount no text is built, so the description text is cleared
            // below.
            if (!TextUtils.isEmpty(episodeCount)) {
                spannableString = new SpannableString("감상중" + episodeCount + "회");
            }
        } else {
            description.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(episodeCount)) {
                spannableString = new SpannableString("감상중" + episodeCount + "회");
            }
        }

        if (spannableString != null) { // 修改前3个字符的颜色
            // Covers indices 0 to 3, the fixed three-character prefix, in the description color.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_home_descript)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span stops at length - 1, leaving the last character in the base color.
            // For episodeCount "12" the text is 6 characters long and only indices 3 to 4 ("12")
            // get the update color.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.universal_poster_update_color)), 3, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            description.setText(spannableString);
        } else {
            // Reached for "movie" and for an empty episodeCount, so no earlier text stays in the
            // description.
            description.setText("");
        }

    }

    public void setFocus(boolean isFocused) {
        this.title.setTextColor(textColorFor(isFocused));
        this.focused = isFocused;
        if (isFocused) {
            // Moving the tile to the end of its parent's child order lets the frame, enlarged to
            // 1.06, draw over sibling tiles it overlaps.
            bringToFront();
            requestLayout();
            // A 50 ms scale of the inner frame only; the tile's own bounds do not change.
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1.06F).scaleY(1.06F).setDuration(50L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(animatorListener);
        } else {
            // On focus-out, any running focusShade animation is stopped before the shade is
            // hidden.
            this.focusShade.clearAnimation();
            this.focusShade.setVisibility(INVISIBLE);
            ViewPropertyAnimator.animate(scaleFrame).scaleX(1F).scaleY(1F).setListener(null).setDuration(50L).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

}
