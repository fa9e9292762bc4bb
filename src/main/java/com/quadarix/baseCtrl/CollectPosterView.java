/*
 * Poster tile for a favorites wall: it inflates its layout, fills the title, image and
 * watch-progress labels from a CollectItem, and animates when focused. Data comes in through bind
 * or bindInfo. An empty item clears the tile; any other item has its fields passed on to
 * setPosterData. setFocus scales the frame, moves and recolors the title, and hides the shade. The
 * focused and dataLoaded flags together gate showShade and updateProgressViews, so the shade and
 * progress views appear only once the tile has focus and holds data, in whichever order those two
 * arrive.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.CollectItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

/**
 *  Name: CollectPosterView
 * Description: 用于收藏海报墙中展示
 */
public class CollectPosterView extends AbsoluteLayout implements PosterItem{
    public CollectPosterView(Context context) {
        super(context);
        initViews();
    }
    /**
     * Set by setFocus and read by showShade and updateProgressViews, which do nothing while it is
     * false.
     */
    boolean focused = false;
    private void initViews() {
        // Inflates with attachToRoot true, so the returned view is this layout and each lookup
        // below searches the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_collect_poster_in_wall, this, true);
        scaleFrame = (AbsoluteLayout) view.findViewById(R.id.collect_poster_in_wall_scale_frame);
        shadeView = (ImageView) view.findViewById(R.id.collect_poster_shade_focus);
        titleView = (TextView) view.findViewById(R.id.collect_poster_title);

        updateProcessView = (TextView) view.findViewById(R.id.collect_poster_update_process);
        nowProcessView = (TextView) view.findViewById(R.id.collect_poster_now_process);

        posterImage = (ImageLoadView) view.findViewById(R.id.collect_poster_img);
        progressBar = (ProgressBar)view.findViewById(R.id.collect_progress_bar);

        // Starts with the unfocused shade background; setFocus swaps between the focus and normal
        // drawables.
        shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal);
    }

    /**
     * Picks the progress widget for a focused, loaded tile: only the bar for movies, only the two
     * text labels for every other type. Without focus, without data or with an empty type it
     * changes nothing, and hiding is left to setFocus(false).
     */
    private void updateProgressViews() {
        if (focused && dataLoaded && videoType.length() != 0) {
            if (videoType.equals("movie")) {
                updateProcessView.setVisibility(View.GONE);
                nowProcessView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

            } else {
                updateProcessView.setVisibility(View.VISIBLE);
                nowProcessView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Name: showShade
     * Description: 显示阴影层
     */
    final void showShade() {
        if (focused && dataLoaded) {
            // The fade-in is built once on first use and then reused; fillAfter keeps the shade
            // fully opaque after the 200 ms run.
            if (shadeAnimation == null) {
                shadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                shadeAnimation.setDuration(200);
                shadeAnimation.setInterpolator(new AccelerateInterpolator());
                shadeAnimation.setFillAfter(true);
                shadeAnimation.setAnimationListener(shadeAnimListener);
            }
            shadeView.startAnimation(shadeAnimation);
            shadeView.setVisibility(View.VISIBLE);
            updateProgressViews();
        }
    }

    /**
     *  Name: bindInfo
     *  Description: 取到宝贝数据后被调用
     */
    public void bindInfo(CollectItem collectItem) {
        // A null item, or one with an empty type, resets the tile: labels are cleared, the bar is
        // hidden, and dataLoaded goes false so showShade and updateProgressViews stay inert until
        // real data arrives.
        if (collectItem == null || TextUtils.isEmpty(collectItem.type)) {
            updateProcessView.setText("");
            nowProcessView.setText("");
            titleView.setText("");
            progressBar.setProgress(0);
            progressBar.setVisibility(View.INVISIBLE);
            // The placeholder image is reloaded only if an item was bound before, because
            // videoType is empty on a fresh tile; repeated empty binds skip the reload.
            if (videoType.length() > 0) {
                posterImage.loadImage("", CommonUtil.getDefaultBgIconResId());
            }
            videoType = "";
            dataLoaded = false;
            return;
        }

        videoType = collectItem.type;
        // Stays 0 for non-movie types, and setPosterData uses the percent only for movies.
        int progress = 0;
        // The duration check avoids division by zero. Integer division truncates, e.g. 1800 * 100
        // / 7200 = 25. second * 100 must stay within int range.
        if (videoType.equals("movie") && collectItem.duration != 0) {
            progress= collectItem.second * 100 / collectItem.duration;
        }

        // The parameters map as: watchedEpisode to latestSubName, updatedEpisode to sid.
        setPosterData(collectItem.type,
                      collectItem.title,
                      collectItem.imgUrl,
                      collectItem.subTitle,
                      collectItem.episodeCount,
                      collectItem.watchedEpisode,
                      progress,
                      collectItem.updatedEpisode);
    }

    @Override
    public void bind(Object data) {
        // Entry point from PosterItem; the cast throws ClassCastException for anything other than
        // a CollectItem or null.
        bindInfo((CollectItem)data);
    }

    ImageView shadeView;
    private AbsoluteLayout scaleFrame;
    private TextView titleView;
    private TextView updateProcessView;
    private TextView nowProcessView;
    private ProgressBar progressBar;
    private ImageLoadView posterImage;
    private View coverView;

    /**
     * True from a setPosterData call until the next empty bindInfo.
     */
    private boolean dataLoaded = false;
    /**
     * An empty string means no item is bound; bindInfo uses it to decide whether to reset the
     * image.
     */
    private String videoType = "";

    /**
     * Name: setPosterData
     * Description: 根据视频的信息设置具体显示内容
     */
    public void setPosterData(String type, String title, String image, String subTitle,
                              String episodeCount, String latestSubName, int focusPercent,
                              String sid) {
        // Set first so that the showShade call at the end sees loaded data.
        dataLoaded = true;
        titleView.setText(title);
        updateProcessView.setText("");
        nowProcessView.setText("");

        // A default icon id of -1 means no placeholder exists, so the image is set directly
        // without one.
        int defaultIcon = CommonUtil.getDefaultBgIconResId();
        if (defaultIcon != -1) {
            posterImage.loadImage(image, defaultIcon);
        }
        else
        {
            posterImage.setSrc(image);
        }

        // Only movies touch the bar; for other types it keeps whatever value it already had.
        if (type.equals("movie")) {
            progressBar.setProgress(focusPercent);
        }
        else if (type.equals("tv") || type.equals("comic") || type.equals("kids")) {

            // The update label shows the episode count when the count is none of "null", "0" or
            // "999999" and equals sid, or when sid is empty; otherwise it shows sid. E.g. count
            // "24", sid "24" shows 24; count "24", sid "12" shows 12.
            if (!episodeCount.equals("null") && !episodeCount.equals("0") && !episodeCount.equals("999999")
                    && episodeCount.equals(sid)) {
                updateProcessView.setText(Html.fromHtml("<font color=\"#fa3800\">" + episodeCount + "</font>集全"));
            }
            else if (sid.equals("")) {
                updateProcessView.setText(Html.fromHtml("<font color=\"#fa3800\">" + episodeCount + "</font>集全"));
            }
            else
                updateProcessView.setText(Html.fromHtml("<font color=\"#fa3800\">" + sid + "</font>까지 업뎃"));

            // A watched value of "0" moves the update text into the watched label and blanks the
            // update label, so only one line remains.
            if (!latestSubName.equals("0")) {
                nowProcessView.setText(Html.fromHtml("<font color=\"#fa3800\">" + latestSubName + "</font>까지 감상"));
            } else {
                nowProcessView.setText(updateProcessView.getText());
                updateProcessView.setText("");
            }

        }

        else if ((type.equals("zongyi") || type.equals("jilu")) && !TextUtils.isEmpty(latestSubName)) {

            // This branch runs only when latestSubName is non-empty. A value longer than four
            // characters loses its first four, e.g. "12345678" becomes "5678", while a
            // four-character value is kept whole; sid is trimmed the same way below.
            if (latestSubName.length() > 4) {
                latestSubName = latestSubName.substring(4);
            }
            updateProcessView.setText("");
            // The "0" test applies to the trimmed value; in that case the label shows the trimmed
            // sid instead.
            if (!latestSubName.equals("0")) {
                nowProcessView.setText(Html.fromHtml("<font color=\"#fa3800\">" + latestSubName + "</font>까지 감상"));
            } else {
                String updatedName = sid.length() > 4 ? sid.substring(4) : sid;
                nowProcessView.setText(Html.fromHtml("更新到<font color=\"#fa3800\">" + updatedName + "</font>期"));
            }
        }

        // setFocus(true) makes the shade INVISIBLE, so when data arrives after focus, the shade
        // fades in here.
        if (shadeView.getVisibility() == View.INVISIBLE)//海报未显示出阴影
        {
            showShade();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and always reports 168 by 300 design units, each scaled
        // by ViewScaler.scaleUniform.
        setMeasuredDimension(ViewScaler.scaleUniform(168), ViewScaler.scaleUniform(300));
    }

    @Override
    public void setFocus(boolean on) {
        focused = on;
        ((ScrollingTextView) titleView).setFocus(on);
        if (on) {
            // Raised above sibling tiles so the enlarged frame is not covered.
            bringToFront();

            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) titleView.getLayoutParams();
            // The focused title sits at y 257, against 248 when unfocused; both values are scaled.
            params.y = ViewScaler.scaleUniform(257);
            titleView.setLayoutParams(params);

            titleView.setTextColor(getResources().getColor(R.color.color_poster_text_focused));
            // The shade is hidden while the frame grows; scaleListener is attached to this 100 ms
            // scale-up.
            shadeView.setVisibility(View.INVISIBLE);
            shadeView.setBackgroundResource(R.drawable.universal_poster_shade_focus);
            ViewPropertyAnimator.animate(scaleFrame)
                    .scaleX(1.07f).scaleY(1.07f)
                    .setListener(scaleListener).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        } else {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)titleView.getLayoutParams();
            params.y = ViewScaler.scaleUniform(248);
            titleView.setLayoutParams(params);

            titleView.setTextColor(getResources().getColor(R.color.color_poster_text_normal));

            if (coverView != null) {
                coverView.setVisibility(View.INVISIBLE);
            }
            // Stops any running or filled fade so the shade does not keep its faded-in state.
            shadeView.clearAnimation();
            shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal);

            updateProcessView.setVisibility(View.GONE);
            nowProcessView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            // The listener is reset to null because ViewPropertyAnimator keeps it per view;
            // otherwise scaleListener would also fire when this shrink ends.
            ViewPropertyAnimator
                    .animate(scaleFrame)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setListener(null).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }

    /**
     * Created lazily by showShade.
     */
    private AlphaAnimation shadeAnimation = null;
    /**
     * Both listeners are given this tile, so their callbacks act on this same instance.
     */
    Animation.AnimationListener shadeAnimListener = new ShadeAnimListener(this);
    Animator.AnimatorListener scaleListener = new ReshowAnimatorListener(this);
}
