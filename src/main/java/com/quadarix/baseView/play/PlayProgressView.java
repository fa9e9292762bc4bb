/*
 * Draws a seek bar with a moving time label and holds a pending seek position apart from the
 * committed one. initViews builds the children lazily, and the setters for duration and time call
 * it first. adjustNextProgress moves the pending position nextProgress, where -1 means none, and
 * shades the span between it and the current position. refreshProgress then commits it. start
 * drives those steps through a SkipTimer fed by progressSource, and hideDelayed posts message 1 to
 * a ProgressHandler and pauses that timer.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.TimeServerHelper;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class PlayProgressView extends AbsoluteLayout {

    /**
     * When nonzero, the label shows startOffset plus the position formatted as a date by
     * TimeServerHelper; when zero, it shows the elapsed time as hh:mm:ss.
     */
    public long startOffset;

    PlaybackCallback listener;

    //进度条宽度
    private int barWidth = ViewScaler.scaleUniform(1134);
    /**
     * All sizes are design pixels passed through ViewScaler.scaleUniform when the view is created.
     */
    private int barHeight = ViewScaler.scaleUniform(7);
    private int textWidth = ViewScaler.scaleUniform(132);
    private int textHeight = ViewScaler.scaleUniform(58);
    private int barTopGap = ViewScaler.scaleUniform(5);
    private int textOffsetX = ViewScaler.scaleUniform(7);
    private int barLeft = ViewScaler.scaleUniform(73);
    public PlayProgressView(Context context) {
        super(context);
    }

    public PlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayProgressView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    private TextView timeText;
    private ImageView progressFill;
    private android.widget.AbsoluteLayout.LayoutParams timeParams;
    private AbsoluteLayout.LayoutParams fillParams;
    private ProgressBar progressBar;
    private AbsoluteLayout progressLayout;



    /**
     * Both durations are in milliseconds and share the ProgressBar's scale, so maxDuration is also
     * the bar's max.
     */
    private int maxDuration = 0;
    private int currentDuration = 0;
    /**
     * The pending seek target, or -1 when nothing is pending, in which case adjustNextProgress
     * starts from currentDuration.
     */
    int nextProgress = -1;
    private boolean initialized = false;

    /**
     * Chosen by start; it decides whether adjustNextProgress adds or subtracts its amount.
     */
    private boolean forward;
    SkipTimer progressTimer;

    /**
     * Runs only once. adjustNextProgress and refreshProgress use timeText, fillParams and
     * progressBar without calling it, so one of the setters must have run first.
     */
    public void initViews(){
        if(initialized)return;
        initialized = true;
        progressLayout = (AbsoluteLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.play_progress, null);
        // The panel is the label height, the gap and the bar height stacked vertically, with the
        // label on top.
        int panelHeight = barHeight+barTopGap+textHeight;
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
        progressLayout.setLayoutParams(panelParams);

        // The cast requires this view to already have RelativeLayout params, so it must sit inside
        // a RelativeLayout before initViews runs.
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) getLayoutParams();
        ps.height = panelHeight;
        setLayoutParams(ps);
        timeText = new TextView(getContext());
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(28));
        timeText.setTextColor(getResources().getColor(R.color.detail_button_focus));
        timeText.setBackgroundResource(R.drawable.play_control_at_time);
        timeText.setGravity(Gravity.CENTER_HORIZONTAL);
        timeText.setPadding(0,ViewScaler.scaleUniform(4),0,0);
        timeText.setText("00:00:00");
        timeParams = new AbsoluteLayout.LayoutParams(textWidth, textHeight, textOffsetX, 0);
        progressLayout.addView(timeText, timeParams);

        progressBar =  (ProgressBar)progressLayout.findViewById(R.id.playprogress);
        progressBar.setMax(maxDuration);
        progressBar.setProgress(currentDuration);
        // The bar starts barLeft from the left, just below the label and the gap.
        android.widget.AbsoluteLayout.LayoutParams barParams = new AbsoluteLayout.LayoutParams(barWidth, barHeight, barLeft, textHeight + barTopGap);
        progressBar.setLayoutParams(barParams);

        progressFill = new ImageView(getContext());
        progressFill.setBackgroundResource(R.color.back_progress);

        // The fill starts with zero width and only gets a width while a seek is pending.
        fillParams = new AbsoluteLayout.LayoutParams(0, barHeight, 0, textHeight + barTopGap);
        progressLayout.addView(progressFill, fillParams);
        addView(progressLayout);
    }

    /**
     * Moves the pending target by amount in the direction set by start, clamps it to
     * 0..maxDuration, and updates the label and the fill. The committed position and the
     * ProgressBar are left unchanged.
     */
    public void adjustNextProgress(int amount) {
        if (-1==nextProgress) {
            nextProgress = currentDuration;
        }

        if (forward) {
            nextProgress+=amount;
        } else {
            nextProgress-=amount;
        }

        if (nextProgress>this.maxDuration) {
            nextProgress = this.maxDuration;
        }

        if (nextProgress<0) {
            nextProgress = 0;
        }

        if(startOffset!=0){
            timeText.setText(TimeServerHelper.formatDateMillis(startOffset+nextProgress));
        }else {
            timeText.setText(formatTime(nextProgress));
        }

        // For example, with barWidth 1134 and maxDuration 2268 the ratio is 0.5. At current 1134
        // the width is 567. Forward by 454 gives 794, so the label moves to 794 + textOffsetX and
        // the fill is 227 wide starting at 567. Backward by 454 gives 340, so width drops to 340
        // and the fill of 227 starts there.
        int width = (int)(barWidth/(float)this.maxDuration* currentDuration);
        int addition;
        if (nextProgress<currentDuration) {
            int newWidth = (int)(barWidth/(float)this.maxDuration*nextProgress);
            addition = width-newWidth;
            width-=addition;
            timeParams.x = width+textOffsetX;
        } else {
            int newWidth = (int)(barWidth/(float)this.maxDuration*nextProgress);
            addition = newWidth-width;
            timeParams.x = width+addition+textOffsetX;
        }
        timeText.setLayoutParams(timeParams);
        // the fill covers the span between the current and the pending position
        fillParams.x = width+barLeft+ViewScaler.scaleUniform(1);
        fillParams.width = addition;
        progressFill.setLayoutParams(fillParams);
    }

    /**
     * Sets both values at once. It does not touch nextProgress or the label.
     */
    public void setDuration(int current, int total) {
        initViews();
        maxDuration = total;
        currentDuration = current;
        progressBar.setMax(total);
        progressBar.setProgress(current);
    }

    /**
     * The SkipTimer is built on the first call only, with the maxDuration at that moment, and is
     * reused afterwards. Each call just updates the direction and ticks it once.
     */
    public void start(boolean forward) {
        this.forward = forward;
        if (null==progressTimer) {
            progressTimer = new SkipTimer(progressSource, maxDuration);
        }
        progressTimer.tickAndNotify();
    }

    /**
     * Without views only the fields are cleared. With views, 0 is committed through
     * refreshProgress, which leaves nextProgress at -1. With maxDuration 0, the float ratio is
     * infinite and times 0 gives NaN, which casts to 0, so the label returns to textOffsetX.
     */
    public void reset() {
        currentDuration=0;
        nextProgress = -1;
        maxDuration= 0;
        if (null!=progressBar) {
            progressBar.setMax(0);
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
            nextProgress = 0;
            refreshProgress();
        }
    }

    /**
     * Commits nextProgress as the current position, so callers must set it first, otherwise
     * currentDuration becomes -1. It then clears the fill and puts the label over the committed
     * position.
     */
    final void refreshProgress() {
        currentDuration = nextProgress;
        nextProgress = -1;
        if (progressBar!=null) {
            progressBar.setProgress(currentDuration);
            fillParams.width = 0;
            progressFill.setLayoutParams(fillParams);
            if(startOffset!=0){
                timeText.setText(TimeServerHelper.formatDateMillis(startOffset+currentDuration));
            }else {
                timeText.setText(formatTime(currentDuration));
            }

            int currentProgressWidth = (int)(barWidth/(float)maxDuration*currentDuration);

            timeParams.x = currentProgressWidth+textOffsetX;
            timeText.setLayoutParams(timeParams);
        }
    }

    /**
     * A delay of 0 still goes through the handler, so the hide runs on a later pass of the message
     * loop, not during this call.
     */
    public void hideDelayed(int delayMs) {
        scheduleHide(delayMs);
        if (null!=progressTimer) {
            progressTimer.pauseSkipping();
        }
    }

    /**
     * Hours are not wrapped. For example, 3723500 ms gives 3723 s and prints 01:02:03, and
     * 360000000 ms prints 100:00:00.
     */
    public String formatTime(int position) {
        int second = position/1000%60;
        int minute = position/1000/60%60;
        int hour = position/1000/60/60;
        String formatString = "%02d:%02d:%02d";
        return String.format(formatString,hour, minute, second);
    }

    /**
     * Removing any queued message 1 first means only the latest delay counts.
     */
    private void scheduleHide(int delayMs) {
        hideHandler.removeMessages(1);
        Message m = new Message();
        m.what = 1;
        hideHandler.sendMessageDelayed(m, delayMs);
    }
    /**
     * Receives message 1 posted by scheduleHide.
     */
    Handler hideHandler = new ProgressHandler(this);
    public void hide() {
        hideDelayed(0);
    }
    /**
     * Given to the SkipTimer that start creates.
     */
    OnSkipListener progressSource = new ProgressForwarder(this);


    /**
     * Only a SkipTimer created after this call receives null; start builds a new timer only when
     * none exists.
     */
    public void releaseSource() {
        progressSource = null;
    }

    /**
     * Clamps the target to 0..maxDuration and commits it at once, with no pending phase.
     */
    public void setNextProgress(int progress) {
        nextProgress = progress;
        if (nextProgress>maxDuration) {
            nextProgress = maxDuration;
        }

        if (nextProgress<0) {
            nextProgress = 0;
        }
        refreshProgress();
    }

    /**
     * Returns 0 before initViews has created the bar.
     */
    public int getBufferProgress() {
        return null!=progressBar?progressBar.getSecondaryProgress():0;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getNextProgress() {
        return nextProgress;
    }

    public void setBufferProgress(int bufferProgress) {
        if (null!=progressBar) {
            progressBar.setSecondaryProgress(bufferProgress);
        }
    }

    /**
     * Updates only the bar, not the label or the fill.
     */
    public void setCurrentTime(int currentTime) {
        initViews();
        currentDuration = currentTime;
        this.progressBar.setProgress(currentTime);
    }

    public void setListener(PlaybackCallback listener) { this.listener = listener; }

    /**
     * The fill and label ratios in adjustNextProgress and refreshProgress divide by this value.
     */
    public void setTotalTime(int totalDuration) {
        initViews();
        maxDuration = totalDuration;
        progressBar.setMax(totalDuration);
    }

}
