/*
 * Singleton overlay showing how long log recording has run, with a spinning clock icon. start
 * attaches it to the navigation overlay layout, starts a one-second repeating timer whose ticks
 * WarningTickListener counts into elapsedSeconds, and restarts FeedbackLogRecorder with the stored
 * errorType. stop detaches it and cancels the timer, and reset also clears the count. The count
 * doubles as state: isInCountdown reports whether recording is under five minutes in, which
 * FeedbackHomeView uses to pick its page.
 */
package com.quadarix.baseView.feedback;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.FeedbackLogRecorder;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.dralavan.moa.R;

/**
 * 反馈界面，倒计时类
 */

public class FeedbackTimeWarningView extends LinearLayout {
    public static String TAG = "FeedbackTimeWarningView";
    private static FeedbackTimeWarningView instance;
    TextView clockText;
    /**
     * -1 means idle; start sets 0, each tick adds 1, and reset sets -1 again.
     */
    int elapsedSeconds = -1;
    /**
     * Handles the buttons of the dialog shown when the count runs out.
     */
    IndexListener actionListener = new WarningActionListener(this);
    private ImageView timeIcon;
    private TextView warningText;
    private RelativeLayout.LayoutParams layoutParams;
    private RotateAnimation rotateAnimation;
    private CountdownTimer countdownTimer;
    private Callback tickListener = new WarningTickListener(this);
    private int errorType = -1;

    private FeedbackTimeWarningView(Context context) {
        super(context);
        initView();
    }

    private void attachToLayout(boolean visible) {
        RelativeLayout topLayout = NavController.getOverlayLayout();
        if (visible) {
            // Removing first keeps a repeat call from adding the view twice, since addView on a
            // view that already has a parent throws.
            topLayout.removeView(this);
            topLayout.addView(this, layoutParams);
        } else {
            topLayout.removeView(this);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feedback_time_warning, this);
        ViewScaler.getInstance(getContext()).scaleView(this);
        this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.layoutParams.leftMargin = ViewScaler.scaleUniform(702);
        this.layoutParams.topMargin = ViewScaler.scaleUniform(14);
        this.timeIcon = (ImageView) findViewById(R.id.timeIcon);
        // Turns around the icon's own centre, one full turn per 1.5 seconds, repeating without
        // end.
        this.rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setDuration(1500);
        this.rotateAnimation.setRepeatCount(-1);
        this.clockText = (TextView) findViewById(R.id.tip_text1);
        this.clockText.setText(" 0:00");
        this.warningText = (TextView) findViewById(R.id.tip_text2);
        SpannableString str = new SpannableString(NavController.getStringRes(R.string.feedback_time_warning_2));
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.feedback_page_time_warning)), 13, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.warningText.setText(str);
        this.countdownTimer = new CountdownTimer();
    }

    public static FeedbackTimeWarningView getInstance() {
        // Created lazily from NavController's context, and all callers share this one view and its
        // count.
        if (instance == null) {
            instance = new FeedbackTimeWarningView(NavController.getContext());
        }
        return instance;
    }

    public void start() {
        attachToLayout(true);
        this.timeIcon.clearAnimation();
        this.timeIcon.startAnimation(this.rotateAnimation);
        // start restarts the count at zero, while resume keeps the count it had.
        this.elapsedSeconds = 0;
        this.countdownTimer.startRepeating(1000, this.tickListener);
        FeedbackLogRecorder.getInstance().stopRecording();
        FeedbackLogRecorder.getInstance().startRecording(this.errorType);
    }

    public void resume() {
        attachToLayout(true);
        this.timeIcon.startAnimation(this.rotateAnimation);
        this.countdownTimer.startRepeating(1000, this.tickListener);
    }

    public void stop() {
        attachToLayout(false);
        this.timeIcon.clearAnimation();
        this.countdownTimer.cancel();
    }

    public void reset() {
        stop();
        // Back to -1 so isInCountdown is false and getCurrentTime returns 5:00.
        this.elapsedSeconds = -1;
        this.clockText.setText(" 0:00");
    }

    public boolean isInCountdown() {
        // True for 0 through 299 seconds; both -1 and 300 count as not running.
        return this.elapsedSeconds >= 0 && this.elapsedSeconds < 300;
    }

    public String getCurrentTime() {
        if (this.elapsedSeconds < 0) {
            return "5:00";
        }
        // Formats as minutes:seconds with the seconds padded, e.g. 65 gives 1:05 and 300 gives
        // 5:00.
        int minutes = this.elapsedSeconds / 60;
        int seconds = this.elapsedSeconds % 60;
        if (seconds < 10) {
            return new String(new StringBuilder(String.valueOf(minutes)).append(":").append("0").append(seconds).toString());
        } else {
            return new String(new StringBuilder(String.valueOf(minutes)).append(":").append(seconds).toString());
        }
    }

    public int getErrorType() {
        return this.errorType;
    }

    public void setErrorType(int type) {
        this.errorType = type;
    }
}
