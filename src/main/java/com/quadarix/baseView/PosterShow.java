/*
 * Shows a list of LinkEntry stills in two stacked FullscreenImageLoadView slots, one visible and
 * one hidden, and moves between them on D-pad up and down keys or on command codes sent to
 * onData(boolean, Object). setData stores the list and loads the first still. Each move loads the
 * target still into the hidden slot, animates both slots, flips firstActive so the slots trade
 * roles, and updates the "n/size" counter and name label. position is an unbounded counter and
 * currentIndex is its remainder modulo the list size. Moves and setActive restart autoScroller
 * with tickCallback, and release cancels it.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.FullscreenImageLoadView;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.LinkEntry;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Map;

public class PosterShow extends RelativeLayout implements DataCallback {
    /**
     * Raw list of LinkEntry items: code is passed to setSrc as the image source and name fills
     * videoName. It is empty until setData supplies a non-empty list.
     */
    private ArrayList posters = new ArrayList();
    /**
     * Move counter whose only meaning is its remainder modulo posters.size(). setData starts it at
     * size*1000000, keys add or subtract one, and onData(boolean, Object) resets it to a small
     * value.
     */
    private int position = 0;
    /**
     * Index of the still now shown, kept in [0, posters.size()) by the modulo steps; getPosterUrl
     * reads it.
     */
    private int currentIndex = 0;
    /**
     * True while firstPoster is the visible slot. Every move flips it, and animateTo
     * picks its slot from it.
     */
    public boolean firstActive = true;
    protected Context context;
    public FullscreenImageLoadView firstPoster, secondPoster;
    public TextView posterNum;
    public TextView videoName;
    public ImageView upArrow;
    public ImageView downArrow;
    /**
     * Restarted with 1000 and tickCallback after every move, and by setActive(true) unless the
     * list holds exactly one still; release cancels it.
     */
    private CountdownTimer autoScroller;
    OnPosterLoadListener listener;
    /**
     * Built once, so every autoScroller restart reuses the same callback instance.
     */
    private Callback tickCallback = new PosterZoomOutCallback(this);

    public PosterShow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PosterShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PosterShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view with attachToRoot true, scales it once through
     * ViewScaler, then binds the children. Only firstPoster gets a PosterImageListener here.
     */
    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.poster_show_layout, this,
                true);
        ViewScaler.getInstance(getContext()).scaleView(view);
        posters.clear();
        firstPoster = (FullscreenImageLoadView) view.findViewById(R.id.poster1_iv);
        secondPoster = (FullscreenImageLoadView) view.findViewById(R.id.poster2_iv);
        upArrow = (ImageView) view.findViewById(R.id.up);
        downArrow = (ImageView) view.findViewById(R.id.down);
        posterNum = (TextView) view.findViewById(R.id.poster_num_tv);
        videoName = (TextView) view.findViewById(R.id.video_name_tv);

        firstPoster.setFullscreenImageloaderListener(new PosterImageListener(this));
        autoScroller = new CountdownTimer();
    }

    /**
     * Returns to the state before any still is shown: counters at zero, firstPoster as the visible
     * slot, leftover fill-after animations and sources cleared on both slots, and every label and
     * arrow hidden. The posters list itself is left for setData to replace.
     */
    private void resetState() {
        position = 0;
        currentIndex = 0;
        firstActive = true;
        firstPoster.clearAnimation();
        secondPoster.clearAnimation();
        firstPoster.setSrc("");
        secondPoster.setSrc("");
        posterNum.setVisibility(View.INVISIBLE);
        videoName.setVisibility(View.INVISIBLE);
        upArrow.setVisibility(View.INVISIBLE);
        downArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Detaches both slots' image listeners and cancels autoScroller; a later move or
     * setActive(true) would start the timer again.
     */
    public void release() {
        firstPoster.setFullscreenImageloaderListener(null);
        secondPoster.setFullscreenImageloaderListener(null);
        autoScroller.cancel();
    }

    // Animates the visible poster between its own size and the screen-filling scale;
    // from == 0 and any other value run the scale in opposite directions.
    public void animateTo(int from, int time) {
        float fromScale = 1.0f;
        float toScale = 1.0f;

        // The target box is the full screen size from ViewScaler; the branches below overwrite
        // toWidth and toHeight with the covered size, which only feeds the log.
        int toWidth = ViewScaler.screenWidth;
        int toHeight = ViewScaler.screenHeight;

        int imgWidth = 0;
        int imgHeight = 0;
        int tempWidth = 0;
        int tempHeight = 0;

        LogReporter.logDebug("PosterShow", "isOne:" + firstActive);
        // Only the slot that firstActive marks as visible is scaled; with no drawable there is
        // nothing to measure, so the call returns without animating.
        if (firstActive) {
            if (firstPoster.getDrawable() == null) {
                return;
            }
            imgWidth = firstPoster.getDrawable().getIntrinsicWidth();
            imgHeight = firstPoster.getDrawable().getIntrinsicHeight();

            // An image whose intrinsic size equals the scaled 1280 by 720 size is left at its
            // current scale.
            if (imgWidth == ViewScaler.scaleUniform(1280) && imgHeight == ViewScaler.scaleUniform(720)) {
                return;
            }
            LogReporter.logDebug("PosterShow", "imgWidth:" + imgWidth + " imgHeight:" + imgHeight);
            // fitScale fits the image inside the screen along one side; coverScale is the further factor that
            // makes that fitted size cover the other side too. Only coverScale is animated. Example on a
            // 1280x720 screen with a 640x240 image (ratio above 16:9): fitScale = 2 gives 1280x480, and
            // coverScale = 720/480 = 1.5.
            if (imgWidth < toWidth && imgHeight < toHeight) {// 填满
                LogReporter.logDebug("PosterShow", "小于");
                float aspectRatio = (float) imgWidth / (float) imgHeight;
                // 1.7777778 is 16/9. An image of exactly that ratio, such as 640x360, takes the
                // height branch: fitScale = 2 gives 1280x720 and coverScale = 1.0, so there is no
                // visible zoom.
                if (aspectRatio > 1.7777778f) {
                    LogReporter.logDebug("PosterShow", "大于16:9");
                    float fitScale = (float) toWidth / (float) imgWidth;
                    tempWidth = (int) (imgWidth * fitScale);
                    tempHeight = (int) (imgHeight * fitScale);
                    LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                            + " tempHeight:" + tempHeight);
                    float coverScale = (float) toHeight / (float) tempHeight;
                    toWidth = (int) (tempWidth * coverScale);
                    toHeight = (int) (tempHeight * coverScale);
                    LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                            + " toHeight:" + toHeight);
                    if (from == 0) {
                        fromScale = 1.0f;
                        toScale = coverScale;
                    } else {
                        fromScale = coverScale;
                        toScale = 1.0f;
                    }
                } else {
                    // Ratio at or below 16:9 fits by height first. A 400x300 image gives fitScale = 2.4
                    // and 960x720, then coverScale = 1280/960 ≈ 1.33.
                    LogReporter.logDebug("PosterShow", "小于16:9");
                    float fitScale = (float) toHeight / (float) imgHeight;
                    tempWidth = (int) (imgWidth * fitScale);
                    tempHeight = (int) (imgHeight * fitScale);
                    LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                            + " tempHeight:" + tempHeight);
                    float coverScale = (float) toWidth / (float) tempWidth;
                    toWidth = (int) (tempWidth * coverScale);
                    toHeight = (int) (tempHeight * coverScale);
                    LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                            + " toHeight:" + toHeight);
                    if (from == 0) {
                        fromScale = 1.0f;
                        toScale = coverScale;
                    } else {
                        fromScale = coverScale;
                        toScale = 1.0f;
                    }
                }
            } else if (imgHeight > toHeight && imgWidth <= toWidth) {// 按高度拉伸
                LogReporter.logDebug("PosterShow", "高大于");
                float fitScale = (float) toHeight / (float) imgHeight;
                tempWidth = (int) (imgWidth * fitScale);
                tempHeight = (int) (imgHeight * fitScale);
                LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                        + " tempHeight:" + tempHeight);
                float coverScale = (float) toWidth / (float) tempWidth;
                toWidth = (int) (tempWidth * coverScale);
                toHeight = (int) (tempHeight * coverScale);
                LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                        + " toHeight:" + toHeight);
                if (from == 0) {
                    fromScale = 1.0f;
                    toScale = coverScale;
                } else {
                    fromScale = coverScale;
                    toScale = 1.0f;
                }
            } else if (imgWidth > toWidth && imgHeight <= toHeight) {// 按宽度拉伸
                LogReporter.logDebug("PosterShow", "宽大于");
                float fitScale = (float) toWidth / (float) imgWidth;
                tempWidth = (int) (imgWidth * fitScale);
                tempHeight = (int) (imgHeight * fitScale);
                LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                        + " tempHeight:" + tempHeight);
                float coverScale = (float) toHeight / (float) tempHeight;
                toWidth = (int) (tempWidth * coverScale);
                toHeight = (int) (tempHeight * coverScale);
                LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                        + " toHeight:" + toHeight);
                if (from == 0) {
                    fromScale = 1.0f;
                    toScale = coverScale;
                } else {
                    fromScale = coverScale;
                    toScale = 1.0f;
                }
            } else {
                // Reached when both sides are at least the screen's, or when one side equals it
                // and the other is smaller. The 16:9 test then picks the fit side as in the first
                // case. For example, 1280x480 has ratio 2.67, fitScale = 1 and coverScale =
                // 720/480 = 1.5.
                LogReporter.logDebug("PosterShow", "大于");
                float aspectRatio = (float) imgWidth / (float) imgHeight;
                if (aspectRatio > 1.7777778f) {
                    LogReporter.logDebug("PosterShow", "大于16:9");
                    float fitScale = (float) toWidth / (float) imgWidth;
                    tempWidth = (int) (imgWidth * fitScale);
                    tempHeight = (int) (imgHeight * fitScale);
                    LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                            + " tempHeight:" + tempHeight);
                    float coverScale = (float) toHeight / (float) tempHeight;
                    toWidth = (int) (tempWidth * coverScale);
                    toHeight = (int) (tempHeight * coverScale);
                    LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                            + " toHeight:" + toHeight);
                    if (from == 0) {
                        fromScale = 1.0f;
                        toScale = coverScale;
                    } else {
                        fromScale = coverScale;
                        toScale = 1.0f;
                    }
                } else {
                    LogReporter.logDebug("PosterShow", "小于16:9");
                    float fitScale = (float) toHeight / (float) imgHeight;
                    tempWidth = (int) (imgWidth * fitScale);
                    tempHeight = (int) (imgHeight * fitScale);
                    LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                            + " tempHeight:" + tempHeight);
                    float coverScale = (float) toWidth / (float) tempWidth;
                    toWidth = (int) (tempWidth * coverScale);
                    toHeight = (int) (tempHeight * coverScale);
                    LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                            + " toHeight:" + toHeight);
                    if (from == 0) {
                        fromScale = 1.0f;
                        toScale = coverScale;
                    } else {
                        fromScale = coverScale;
                        toScale = 1.0f;
                    }
                }
            }
            LogReporter.logDebug("PosterShow", "fromScale:" + fromScale
                    + " toScale:" + toScale);
            // The scale runs on firstPoster for time milliseconds; with from == 0 its target is
            // coverScale, otherwise 1.0.
            ViewPropertyAnimator.animate(firstPoster).scaleXBy(fromScale).scaleX(toScale).scaleYBy(fromScale).scaleY(toScale).setDuration(time).start();
        } else {
            // Same measurement for secondPoster when it is the visible slot.
            if (secondPoster.getDrawable() == null) {
                return;
            }
            imgWidth = secondPoster.getDrawable().getIntrinsicWidth();
            imgHeight = secondPoster.getDrawable().getIntrinsicHeight();

            if (imgWidth == ViewScaler.scaleUniform(1280) && imgHeight == ViewScaler.scaleUniform(720)) {
                return;
            }
            LogReporter.logDebug("PosterShow", "imgWidth:" + imgWidth + " imgHeight:" + imgHeight);
            if (imgWidth < toWidth && imgHeight < toHeight) {// 填满
                LogReporter.logDebug("PosterShow", "小于");
                float aspectRatio = (float) imgWidth / (float) imgHeight;
                if (aspectRatio > 1.7777778f) {
                    LogReporter.logDebug("PosterShow", "大于16:9");
                    float fitScale = (float) toWidth / (float) imgWidth;
                    tempWidth = (int) (imgWidth * fitScale);
                    tempHeight = (int) (imgHeight * fitScale);
                    LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                            + " tempHeight:" + tempHeight);
                    float coverScale = (float) toHeight / (float) tempHeight;
                    toWidth = (int) (tempWidth * coverScale);
                    toHeight = (int) (tempHeight * coverScale);
                    LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                            + " toHeight:" + toHeight);
                    // This slot stores the pair the other way round, and the animate call swaps
                    // them again. So from == 0 ends at coverScale for either slot, just as it does for
                    // firstPoster.
                    if (from == 0) {
                        fromScale = coverScale;
                        toScale = 1.0f;
                    } else {
                        fromScale = 1.0f;
                        toScale = coverScale;
                    }
                } else {
                    LogReporter.logDebug("PosterShow", "小于16:9");
                    float fitScale = (float) toHeight / (float) imgHeight;
                    tempWidth = (int) (imgWidth * fitScale);
                    tempHeight = (int) (imgHeight * fitScale);
                    LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                            + " tempHeight:" + tempHeight);
                    float coverScale = (float) toWidth / (float) tempWidth;
                    toWidth = (int) (tempWidth * coverScale);
                    toHeight = (int) (tempHeight * coverScale);
                    LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                            + " toHeight:" + toHeight);
                    if (from == 0) {
                        fromScale = coverScale;
                        toScale = 1.0f;
                    } else {
                        fromScale = 1.0f;
                        toScale = coverScale;
                    }
                }
            } else {
                LogReporter.logDebug("PosterShow", "大于");
                if (imgHeight > toHeight && imgWidth <= toWidth) {// 按高度拉伸
                    LogReporter.logDebug("PosterShow", "高大于");
                    float fitScale = (float) toHeight / (float) imgHeight;
                    tempWidth = (int) (imgWidth * fitScale);
                    tempHeight = (int) (imgHeight * fitScale);
                    LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                            + " tempHeight:" + tempHeight);
                    float coverScale = (float) toWidth / (float) tempWidth;
                    toWidth = (int) (tempWidth * coverScale);
                    toHeight = (int) (tempHeight * coverScale);
                    LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                            + " toHeight:" + toHeight);
                    if (from == 0) {
                        fromScale = coverScale;
                        toScale = 1.0f;
                    } else {
                        fromScale = 1.0f;
                        toScale = coverScale;
                    }
                } else if (imgWidth > toWidth && imgHeight <= toHeight) {// 按宽度拉伸
                    LogReporter.logDebug("PosterShow", "宽大于");
                    float fitScale = (float) toWidth / (float) imgWidth;
                    tempWidth = (int) (imgWidth * fitScale);
                    tempHeight = (int) (imgHeight * fitScale);
                    LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                            + " tempHeight:" + tempHeight);
                    float coverScale = (float) toHeight / (float) tempHeight;
                    toWidth = (int) (tempWidth * coverScale);
                    toHeight = (int) (tempHeight * coverScale);
                    LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                            + " toHeight:" + toHeight);
                    if (from == 0) {
                        fromScale = coverScale;
                        toScale = 1.0f;
                    } else {
                        fromScale = 1.0f;
                        toScale = coverScale;
                    }
                } else {
                    float aspectRatio = (float) imgWidth / (float) imgHeight;
                    if (aspectRatio > 1.7777778f) {
                        LogReporter.logDebug("PosterShow", "大于16:9");
                        float fitScale = (float) toWidth / (float) imgWidth;
                        tempWidth = (int) (imgWidth * fitScale);
                        tempHeight = (int) (imgHeight * fitScale);
                        LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                                + " tempHeight:" + tempHeight);
                        float coverScale = (float) toHeight / (float) tempHeight;
                        toWidth = (int) (tempWidth * coverScale);
                        toHeight = (int) (tempHeight * coverScale);
                        LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                                + " toHeight:" + toHeight);
                        if (from == 0) {
                            fromScale = coverScale;
                            toScale = 1.0f;
                        } else {
                            fromScale = 1.0f;
                            toScale = coverScale;
                        }
                    } else {
                        LogReporter.logDebug("PosterShow", "小于16:9");
                        float fitScale = (float) toHeight / (float) imgHeight;
                        tempWidth = (int) (imgWidth * fitScale);
                        tempHeight = (int) (imgHeight * fitScale);
                        LogReporter.logDebug("PosterShow", "tempWidth:" + tempWidth
                                + " tempHeight:" + tempHeight);
                        float coverScale = (float) toWidth / (float) tempWidth;
                        toWidth = (int) (tempWidth * coverScale);
                        toHeight = (int) (tempHeight * coverScale);
                        LogReporter.logDebug("PosterShow", "toWidth:" + toWidth
                                + " toHeight:" + toHeight);
                        if (from == 0) {
                            fromScale = coverScale;
                            toScale = 1.0f;
                        } else {
                            fromScale = 1.0f;
                            toScale = coverScale;
                        }
                    }
                }
            }
            LogReporter.logDebug("PosterShow", "fromScale:" + toScale
                    + " toScale:" + fromScale);
            ViewPropertyAnimator.animate(secondPoster).scaleXBy(toScale).scaleX(fromScale).scaleYBy(toScale).scaleY(fromScale).setDuration(time).start();
        }
    }

    public void setListener(OnPosterLoadListener listener) {
        LogReporter.logDebug("PosterShow", "postershow setListener");
        this.listener = listener;
    }

    /**
     * Ignored; this view acts only on the map and (success, data) forms.
     */
    @Override
    public void onData(Object data) {

    }

    /**
     * Registers phrases into the caller's map, each bound to a ListenerData holding this view and
     * a code matching the cases in onData(boolean, Object). Two previous-still wordings get -1,
     * two next-still wordings get 0, and the numbered wordings get 1 through posters.size(). The
     * numbered entries follow the list at call time, so call this after setData.
     */
    @Override
    public void onData(Map map) {
        map.put("上一幅剧照", new ListenerData(this, -1));
        map.put("上一张剧照", new ListenerData(this, -1));
        map.put("下一幅剧照", new ListenerData(this, 0));
        map.put("下一张剧照", new ListenerData(this, 0));
        for (int i = 1; i <= posters.size(); i++) {
            map.put("第" + i + "幅剧照", new ListenerData(this, i));
            map.put("第" + i + "张剧照", new ListenerData(this, i));
        }
    }

    /**
     * Returns early if any label or arrow is missing. Arrows are hidden only when the list holds
     * exactly one still; any other size, empty included, shows both arrows and starts
     * autoScroller.
     */
    public void setActive(boolean active) {
        if (posterNum == null || videoName == null || upArrow == null || downArrow == null)
            return;
        if (active) {
            videoName.setVisibility(View.VISIBLE);
            posterNum.setVisibility(View.VISIBLE);
            if (posters.size() == 1) {
                upArrow.setVisibility(View.INVISIBLE);
                downArrow.setVisibility(View.INVISIBLE);
            } else {
                downArrow.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                autoScroller.start(1000, tickCallback);
            }
        } else {
            videoName.setVisibility(View.INVISIBLE);
            posterNum.setVisibility(View.INVISIBLE);
            upArrow.setVisibility(View.INVISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles one command code: -1 for previous, 0 for next, any other value a 1-based still
     * number. data must be an Integer or the cast throws. Null data, or fewer than two stills,
     * does nothing.
     */
    @Override
    public void onData(boolean success, Object data) {
        if (data == null)
            return;
        if (posters == null || posters.size() == 1 || posters.size() == 0)
            return;
        int index = (Integer) data;
        // Folding position into [0, size) first makes the comparisons below relative to the shown
        // still. With 4 stills at 4000000 it becomes 0; next then gives index 1, and the branch
        // sets position to 5 and currentIndex to 1.
        position = position % posters.size();
        if (-1 == index) {// 上一幅
            index = position - 1;
        } else if (0 == index) {// 下一幅
            index = position + 1;
        } else {// x幅
            // A number beyond the list wraps: with 4 stills at position 0, 7 gives index 6,
            // position 10 and currentIndex 2.
            index = index - 1;
        }
        Animation above_out;
        Animation below_in;
        Animation this_out;
        Animation this_in;
        // loadAnimation returns a new instance on each call, so every move gets fresh animations.
        above_out = AnimationUtils.loadAnimation(context,
                R.anim.paul_above_poster_down_move);
        below_in = AnimationUtils.loadAnimation(context,
                R.anim.paul_below_poster_up_move);
        this_out = AnimationUtils.loadAnimation(context,
                R.anim.paul_this_poster_down_move);
        this_in = AnimationUtils.loadAnimation(context,
                R.anim.paul_this_poster_up_move);

        // A higher target plays the down key's slot animations and a lower one the up key's; a
        // target equal to position matches neither, so nothing changes. Adding size keeps position
        // non-negative: previous from 0 gives index -1, position size - 1, currentIndex size - 1;
        // next from size - 1 gives position 2*size, currentIndex 0.
        if (position < index) {
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            position = index + posters.size();
            currentIndex = position % posters.size();
            if (firstActive) {
                firstPoster.clearAnimation();
                // clearAnimation drops the slot's earlier fill-after transform before the new
                // animation starts, and setFillAfter keeps each slot at its animation's end state
                // once it finishes.
                this_in.setFillAfter(true);
                firstPoster.startAnimation(this_in);
                // The hidden slot gets the target still before it animates in; flipping
                // firstActive then makes it the slot that animateTo and the next move treat as
                // visible.
                secondPoster.setSrc(((LinkEntry) posters.get(currentIndex)).code);
                secondPoster.clearAnimation();
                below_in.setFillAfter(true);
                secondPoster.startAnimation(below_in);
                firstActive = !firstActive;
            } else {
                secondPoster.clearAnimation();
                this_in.setFillAfter(true);
                secondPoster.startAnimation(this_in);
                firstPoster.setSrc(((LinkEntry) posters.get(currentIndex)).code);
                firstPoster.clearAnimation();
                below_in.setFillAfter(true);
                firstPoster.startAnimation(below_in);
                firstActive = !firstActive;
            }
            // The counter is 1-based: currentIndex 1 of 4 shows 2/4.
            posterNum.setText(new StringBuilder().append(currentIndex + 1).append("/").append(posters.size()).toString());
            videoName.setText(((LinkEntry) posters.get(currentIndex)).name);
            autoScroller.start(1000, tickCallback);

        } else if (index < position) {
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            position = index + posters.size();
            currentIndex = position % posters.size();
            if (firstActive) {
                firstPoster.clearAnimation();
                this_out.setFillAfter(true);
                firstPoster.startAnimation(this_out);
                secondPoster.clearAnimation();
                secondPoster.setSrc(((LinkEntry) posters.get(currentIndex)).code);
                above_out.setFillAfter(true);
                secondPoster.startAnimation(above_out);
                firstActive = !firstActive;
            } else {
                secondPoster.clearAnimation();
                this_out.setFillAfter(true);
                secondPoster.startAnimation(this_out);
                firstPoster.clearAnimation();
                firstPoster.setSrc(((LinkEntry) posters.get(currentIndex)).code);
                above_out.setFillAfter(true);
                firstPoster.startAnimation(above_out);
                firstActive = !firstActive;
            }
            posterNum.setText(new StringBuilder().append(currentIndex + 1).append("/").append(posters.size()).toString());
            videoName.setText(((LinkEntry) posters.get(currentIndex)).name);
            autoScroller.start(1000, tickCallback);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent events) {
        // Key-up of up or down is consumed when there are stills to move through, so each press
        // moves exactly once, on key-down.
        if (events.getAction() == KeyEvent.ACTION_UP) {
            int code = events.getKeyCode();
            return posters != null && posters.size() > 1
                    && (code == KeyEvent.KEYCODE_DPAD_DOWN || code == KeyEvent.KEYCODE_DPAD_UP);
        }
        // Every non-up action, key-down included, reaches here, and with fewer than two stills the
        // keys go unhandled. super.dispatchKeyEvent is never called, so child views get no key
        // events through this view.
        if (posters == null || posters.size() == 1 || posters.size() == 0) {
            return false;
        }
        Animation above_out;
        Animation below_in;
        Animation this_out;
        Animation this_in;
        above_out = AnimationUtils.loadAnimation(context, R.anim.paul_above_poster_down_move);
        below_in = AnimationUtils.loadAnimation(context, R.anim.paul_below_poster_up_move);
        this_out = AnimationUtils.loadAnimation(context, R.anim.paul_this_poster_down_move);
        this_in = AnimationUtils.loadAnimation(context, R.anim.paul_this_poster_up_move);

        boolean ret = true;
        if (events.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // 下一幅
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            // Example with 3 stills after setData: position 3000000 becomes 3000001, currentIndex
            // 1, and the counter reads 2/3.
            position += 1;
            currentIndex = position % posters.size();
            if (firstActive) {
                firstPoster.clearAnimation();
                this_in.setFillAfter(true);
                firstPoster.startAnimation(this_in);
                secondPoster.setSrc(((LinkEntry) posters.get(currentIndex)).code);
                secondPoster.clearAnimation();
                below_in.setFillAfter(true);
                secondPoster.startAnimation(below_in);
                firstActive = !firstActive;
            } else {
                secondPoster.clearAnimation();
                this_in.setFillAfter(true);
                secondPoster.startAnimation(this_in);
                firstPoster.setSrc(((LinkEntry) posters.get(currentIndex)).code);
                firstPoster.clearAnimation();
                below_in.setFillAfter(true);
                firstPoster.startAnimation(below_in);
                firstActive = !firstActive;
            }
            posterNum.setText(new StringBuilder().append(currentIndex + 1).append("/").append(posters.size()).toString());
            videoName.setText(((LinkEntry) posters.get(currentIndex)).name);
            autoScroller.start(1000, tickCallback);
        } else if (events.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // 上一幅
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            // Example with 3 stills: 3000000 becomes 2999999, whose remainder 2 makes the counter
            // read 3/3. If position has gone negative, -1 gives (-1 + 3) % 3 = 2.
            position -= 1;
            if (posters.isEmpty()) {
                ret = false;
            } else {
                // position may drop below zero; keep the index inside the list
                currentIndex = (position % posters.size() + posters.size()) % posters.size();
                if (firstActive) {
                    firstPoster.clearAnimation();
                    this_out.setFillAfter(true);
                    firstPoster.startAnimation(this_out);
                    secondPoster.clearAnimation();
                    secondPoster.setSrc(((LinkEntry) posters.get(currentIndex)).code);
                    above_out.setFillAfter(true);
                    secondPoster.startAnimation(above_out);
                    firstActive = !firstActive;
                } else {
                    secondPoster.clearAnimation();
                    this_out.setFillAfter(true);
                    secondPoster.startAnimation(this_out);
                    firstPoster.clearAnimation();
                    firstPoster.setSrc(((LinkEntry) posters.get(currentIndex)).code);
                    above_out.setFillAfter(true);
                    firstPoster.startAnimation(above_out);
                    firstActive = !firstActive;
                }
                posterNum.setText(new StringBuilder().append(currentIndex + 1).append("/").append(posters.size()).toString());
                videoName.setText(((LinkEntry) posters.get(currentIndex)).name);
                autoScroller.start(1000, tickCallback);
            }
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Returns the image source of the still now shown, or an empty string while the list is empty.
     */
    public String getPosterUrl() {
        if (posters == null || posters.isEmpty()) {
            return "";
        }
        return ((LinkEntry) posters.get(currentIndex)).code;
    }

    /**
     * Replaces the list and shows its first still in firstPoster. The list is kept by reference,
     * so the caller's later edits change what this view indexes. With null or empty data the list
     * becomes empty and firstPoster shows a default: R.drawable.bg_second when no theme is set,
     * otherwise the image CommonUtil applies.
     */
    public void setData(ArrayList data) {
        resetState();
        LogReporter.logDebug("PosterShow", "PosterShow resetData finish");
        if (data == null || data.size() <= 0) {
            LogReporter.logDebug("PosterShow", "PosterShow default");
            posters = new ArrayList();
            if (TextUtils.isEmpty(AppSettings.getInstance().getTheme())) {
                firstPoster.setImageResource(R.drawable.bg_second);
            } else {
                CommonUtil.getInstance().applyImageResource(context, firstPoster, false);
            }
        } else {
            LogReporter.logDebug("PosterShow", "PosterShow show:" + ((LinkEntry) data.get(0)).code);
            posters = data;
            firstPoster.setSrc(((LinkEntry) data.get(0)).code);
            // secondPoster starts as an empty drawable on black until the first move loads a still
            // into it.
            secondPoster.setImageDrawable(new BitmapDrawable());
            secondPoster.setBackgroundResource(android.R.color.black);
            videoName.setText(((LinkEntry) data.get(0)).name);
            posterNum.setText("1/" + data.size());
            // start far from zero so moving up keeps the position positive
            position = data.size() * 1000000;
        }
    }

    /**
     * Sets resId on firstPoster without touching the list, counters or labels.
     */
    public void setDefaultBg(int resId) {
        firstPoster.setImageResource(resId);
    }
}
