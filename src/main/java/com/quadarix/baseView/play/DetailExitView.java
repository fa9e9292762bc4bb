/*
 * Builds and drives an exit overlay shown over playback. Each show call clears the children and
 * re-adds them: an exit button always, then either a praise and a tread button below it, or a next
 * button unless isNonLinked is set, plus a QR code image with a caption when url is non-empty.
 * focus names the highlighted button, 0 exit, 1 praise or next, 2 tread, and updateFocus repaints
 * the old and new ones. Arrow keys move focus and center reports the choice to the PlayLifecycle
 * from setListener: onShow for exit, onHide for praise, reset for tread, release for next.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class DetailExitView extends RelativeLayout {
    /**
     * Fixed ids so the other buttons' layout rules can place them below and aligned with the exit
     * button; praiseId is set only on the praise button.
     */
    private final int exitId = 16916752;
    private final int praiseId = 16916753;
    private TextView exitButton;
    private LinearLayout praiseButton;
    private LinearLayout treadButton;
    private TextView nextButton;
    private PlayLifecycle lifecycle;
    /**
     * 0 exit, 1 praise or next, 2 tread; reset to 0 by each show call.
     */
    private int focus;
    /**
     * Target handed to updateFocus by the key handlers; equal to focus once that call returns.
     */
    private int pendingFocus;
    private TextView treadText;
    private TextView praiseText;
    private ImageView treadIcon;
    private ImageView praiseIcon;
    /**
     * Set from show's arguments; showPraise picks the praise and tread pair over the next button,
     * and hideNext drops the next button.
     */
    private boolean showPraise = true;
    private boolean hideNext = false;
    private RelativeLayout.LayoutParams exitParams;
    private RelativeLayout.LayoutParams praiseParams;
    private RelativeLayout.LayoutParams treadParams;
    private RelativeLayout.LayoutParams nextParams;
    /**
     * -1 means no mode yet. It takes the first mode passed to show and becomes 0 or 1 once praise
     * or tread is chosen. While it is not -1, focusDefault, focusPraise and, with praise shown,
     * the down key do nothing.
     */
    private int initialMode = -1;

    public DetailExitView(final Context context) {
        super(context);
        this.initialMode = -1;
    }

    public DetailExitView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initialMode = -1;
    }

    public DetailExitView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.initialMode = -1;
    }

    /**
     * Repaints currentFocus with normal drawables and colour and nextFocus with focus ones, then
     * stores nextFocus. Index 1 means the praise button when showPraise is set, otherwise the next
     * button unless hideNext; index 2 is painted only with praise shown. Passing the same index
     * twice leaves it focused, since the focus style is applied second.
     */
    public void updateFocus(final int currentFocus, final int nextFocus) {
        switch (currentFocus) {
            case 0: {
                this.exitButton.setBackgroundResource(R.drawable.ic_exit_btn_normal);
                this.exitButton.setTextColor(this.getResources().getColor(R.color.detail_button_normal_70));
                break;
            }
            case 1: {
                if (this.showPraise) {
                    this.praiseButton.setBackgroundResource(R.drawable.ic_praise_btn_normal);
                    this.praiseIcon.setBackgroundResource(R.drawable.ic_praise_normal);
                    this.praiseText.setTextColor(this.getResources().getColor(R.color.detail_button_normal_70));
                } else if (!this.hideNext) {
                    this.nextButton.setBackgroundResource(R.drawable.ic_exit_btn_normal);
                    this.nextButton.setTextColor(this.getResources().getColor(R.color.detail_button_normal_70));
                }
                break;
            }
            case 2: {
                if (this.showPraise) {
                    this.treadButton.setBackgroundResource(R.drawable.ic_praise_btn_normal);
                    this.treadIcon.setBackgroundResource(R.drawable.ic_tread_normal);
                    this.treadText.setTextColor(this.getResources().getColor(R.color.detail_button_normal_70));
                    break;
                }
                break;
            }
        }
        switch (nextFocus) {
            case 0: {
                this.exitButton.setBackgroundResource(R.drawable.ic_exit_btn_focus);
                this.exitButton.setTextColor(this.getResources().getColor(R.color.detail_button_focus));
                break;
            }
            case 1: {
                if (this.showPraise) {
                    this.praiseButton.setBackgroundResource(R.drawable.ic_praise_btn_focus);
                    this.praiseIcon.setBackgroundResource(R.drawable.ic_praise_focus);
                    this.praiseText.setTextColor(this.getResources().getColor(R.color.detail_button_focus));
                } else if (!this.hideNext) {
                    this.nextButton.setBackgroundResource(R.drawable.ic_exit_btn_focus);
                    this.nextButton.setTextColor(this.getResources().getColor(R.color.detail_button_focus));
                }
                break;
            }
            case 2: {
                if (this.showPraise) {
                    this.treadButton.setBackgroundResource(R.drawable.ic_praise_btn_focus);
                    this.treadIcon.setBackgroundResource(R.drawable.ic_tread_focus);
                    this.treadText.setTextColor(this.getResources().getColor(R.color.detail_button_focus));
                    break;
                }
                break;
            }
        }
        this.focus = nextFocus;
    }

    /**
     * Acts only with praise shown and no mode recorded: moves focus to index 1 and passes Enter to
     * ActivityHelper.handleRemoteKeyEvent.
     */
    public void focusDefault() {
        if (this.showPraise && this.initialMode == -1) {
            this.updateFocus(this.focus, 1);
            ActivityHelper.getInstance().handleRemoteKeyEvent("Enter");
        }
    }

    /**
     * Same guard as focusDefault, but moves focus to index 2.
     */
    public void focusPraise() {
        if (this.showPraise && this.initialMode == -1) {
            this.updateFocus(this.focus, 2);
            ActivityHelper.getInstance().handleRemoteKeyEvent("Enter");
        }
    }

    /**
     * Moves focus to the exit button at index 0 and passes Enter on, with no guard.
     */
    public void focusTread() {
        this.updateFocus(this.focus, 0);
        ActivityHelper.getInstance().handleRemoteKeyEvent("Enter");
    }

    /**
     * Calls release only when a next button has been created by some earlier show call, even if
     * the latest call did not display it.
     */
    public void release() {
        if (this.nextButton != null && this.lifecycle != null) {
            this.lifecycle.release();
        }
    }

    /**
     * Children are rebuilt on each call, but the views and their layout params are created once
     * and reused, so sizes and margins chosen on the first call stay for later ones. Focus starts
     * on the exit button, which is painted focused while the others are painted normal.
     */
    public void show(final boolean praise, final boolean isNonLinked, final int mode, final String url) {
        // Only the first mode is kept; later show calls do not overwrite it.
        if (this.initialMode == -1) {
            this.initialMode = mode;
        }
        this.focus = 0;
        this.pendingFocus = 0;
        this.showPraise = praise;
        this.hideNext = isNonLinked;
        // Views are reused, so they must be removed before addView, which rejects a child that
        // already has a parent.
        this.removeAllViews();
        if (this.exitButton == null) {
            this.exitButton = new TextView(this.getContext());
            this.exitButton.setGravity(Gravity.CENTER);
            this.exitButton.setText("\ub098\uac00\uae30");
            this.exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ViewScaler.scaleUniform(30));
            this.exitButton.setTextColor(this.getResources().getColor(R.color.detail_button_focus));
            this.exitParams = new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(274), ViewScaler.scaleUniform(112));
            this.exitParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // The exit button sits lower, at 304 instead of 248 before scaling, when nothing is
            // placed under it; this check runs only when the button is first built.
            if (!praise && isNonLinked) {
                this.exitParams.topMargin = ViewScaler.scaleUniform(304);
            } else {
                this.exitParams.topMargin = ViewScaler.scaleUniform(248);
            }
        }
        this.exitButton.setBackgroundResource(R.drawable.ic_exit_btn_focus);
        this.exitButton.setTextColor(this.getResources().getColor(R.color.detail_button_focus));
        this.exitButton.setId(exitId);
        this.exitButton.getPaint().setAntiAlias(true);
        this.addView(this.exitButton, this.exitParams);
        if (praise) {
            if (this.praiseButton == null) {
                this.praiseButton = new LinearLayout(this.getContext());
                this.praiseParams = new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(150), ViewScaler.scaleUniform(112));
                // The -19 top margin pulls the row up to overlap the exit button's bottom; the
                // 150-wide praise button aligns with the exit button's left edge and the tread
                // button with its right edge, inside its 274 width.
                this.praiseParams.setMargins(0, ViewScaler.scaleUniform(-19), 0, 0);
                this.praiseParams.addRule(RelativeLayout.BELOW, exitId);
                this.praiseParams.addRule(RelativeLayout.ALIGN_LEFT, exitId);
                this.praiseButton.setOrientation(LinearLayout.HORIZONTAL);
                this.praiseButton.setGravity(Gravity.CENTER);
                this.praiseIcon = new ImageView(this.getContext());
                this.praiseButton.addView(this.praiseIcon, new LinearLayout.LayoutParams(ViewScaler.scaleUniform(36), ViewScaler.scaleUniform(36)));
                this.praiseText = new TextView(this.getContext());
                this.praiseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ViewScaler.scaleUniform(30));
                this.praiseText.getPaint().setAntiAlias(true);
                this.praiseButton.addView(this.praiseText);
            }
            if (this.initialMode == 0) {
                this.praiseText.setText("\ucd94\ucc9c");
            } else {
                this.praiseText.setText("\ucd94\ucc9c");
            }
            this.praiseText.setTextColor(this.getResources().getColor(R.color.detail_button_normal_70));
            this.praiseButton.setBackgroundResource(R.drawable.ic_praise_btn_normal);
            this.praiseIcon.setBackgroundResource(R.drawable.ic_praise_normal);
            this.praiseButton.setId(praiseId);
            this.addView(this.praiseButton, this.praiseParams);
            if (this.treadButton == null) {
                this.treadButton = new LinearLayout(this.getContext());
                this.treadParams = new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(150), ViewScaler.scaleUniform(112));
                this.treadParams.setMargins(0, ViewScaler.scaleUniform(-19), 0, 0);
                this.treadParams.addRule(RelativeLayout.BELOW, exitId);
                this.treadParams.addRule(RelativeLayout.ALIGN_RIGHT, exitId);
                this.treadButton.setOrientation(LinearLayout.HORIZONTAL);
                this.treadButton.setGravity(Gravity.CENTER);
                this.treadIcon = new ImageView(this.getContext());
                this.treadButton.addView(this.treadIcon, new LinearLayout.LayoutParams(ViewScaler.scaleUniform(36), ViewScaler.scaleUniform(36)));
                this.treadText = new TextView(this.getContext());
                this.treadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ViewScaler.scaleUniform(30));
                this.treadText.getPaint().setAntiAlias(true);
                this.treadButton.addView(this.treadText);
            }
            if (this.initialMode == 1) {
                this.treadText.setText("\ube44\ucd94");
            } else {
                this.treadText.setText("\ube44\ucd94");
            }
            this.treadText.setTextColor(this.getResources().getColor(R.color.detail_button_normal_70));
            this.treadButton.setBackgroundResource(R.drawable.ic_praise_btn_normal);
            this.treadIcon.setBackgroundResource(R.drawable.ic_tread_normal);
            this.addView(this.treadButton, this.treadParams);
        } else {
            if (!isNonLinked) {
                if (this.nextButton == null) {
                    this.nextButton = new TextView(this.getContext());
                    this.nextButton.setText("\ub2e4\uc74c\ud68c");
                    this.nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ViewScaler.scaleUniform(30));
                    this.nextButton.setGravity(Gravity.CENTER);
                    // The next button matches the exit button's 274 by 112 size and sits under it
                    // with the same overlap.
                    this.nextParams = new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(274), ViewScaler.scaleUniform(112));
                    this.nextParams.setMargins(0, ViewScaler.scaleUniform(-19), 0, 0);
                    this.nextParams.addRule(RelativeLayout.BELOW, exitId);
                    this.nextParams.addRule(RelativeLayout.ALIGN_LEFT, exitId);
                }
                this.nextButton.setTextColor(this.getResources().getColor(R.color.detail_button_normal_70));
                this.nextButton.setBackgroundResource(R.drawable.ic_exit_btn_normal);
                this.nextButton.getPaint().setAntiAlias(true);
                this.addView(this.nextButton, this.nextParams);
            }
        }
        // The QR image is added invisible at 1061, 450 before scaling and 205 square, with its
        // caption at 1057, 660; a new pair is made on each call.
        if (!TextUtils.isEmpty(url)) {
            ImageLoadView imageLoadView = new ImageLoadView(this.getContext());
            imageLoadView.setVisibility(View.INVISIBLE);
            LogReporter.logDebug("----QRCodeUrl----DetailExitView----url----", url);
            try {
                imageLoadView.setImageBitmap(DataManager.getInstance().getQrBitmap(url));
            } catch (WriterException encodeException) {
                // the code image stays empty when encoding fails
            }
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(205), ViewScaler.scaleUniform(205));
            imageParams.leftMargin = ViewScaler.scaleUniform(1061);
            imageParams.topMargin = ViewScaler.scaleUniform(450);
            this.addView(imageLoadView, imageParams);
            TextView qrText = new TextView(this.getContext());
            qrText.setText(this.getContext().getString(R.string.play_exit_qrcode));
            qrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ViewScaler.scaleUniform(20));
            qrText.setGravity(Gravity.CENTER);
            qrText.setTextColor(this.getContext().getResources().getColor(R.color.exit_page_eixt_focused));
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = ViewScaler.scaleUniform(1057);
            textParams.topMargin = ViewScaler.scaleUniform(660);
            this.addView(qrText, textParams);
        }
    }

    /**
     * Non-down actions go straight to the parent class. Handled keys still end in
     * super.dispatchKeyEvent, so the return value comes from RelativeLayout in every path.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        Log.i("tag", "keyCode:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                // Up returns focus to exit from 1 or 2; from 0 nothing changes.
                if (this.focus != 0) {
                    this.pendingFocus = 0;
                    this.updateFocus(this.focus, this.pendingFocus);
                    break;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Right only moves from praise to tread; with the next button there is no index 2.
                if (this.focus == 1 && this.showPraise) {
                    this.pendingFocus = 2;
                    this.updateFocus(this.focus, this.pendingFocus);
                    break;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (this.focus == 2) {
                    this.pendingFocus = 1;
                    this.updateFocus(this.focus, this.pendingFocus);
                    break;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // With praise shown, down moves to praise only while no mode is recorded. Without
                // praise it moves from exit to next only when the next button exists; e.g. focus 0
                // and hideNext false give focus 1. Other cases go to the parent unchanged.
                if (this.showPraise) {
                    if (this.initialMode != -1) {
                        return super.dispatchKeyEvent(event);
                    }
                } else if (this.focus != 0 || this.hideNext) {
                    return super.dispatchKeyEvent(event);
                }
                this.pendingFocus = 1;
                this.updateFocus(this.focus, this.pendingFocus);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Center on exit calls onShow; without a listener the key goes to the parent.
                if (this.focus == 0) {
                    if (this.lifecycle != null) {
                        this.lifecycle.onShow();
                        break;
                    }
                    return super.dispatchKeyEvent(event);
                } else if (this.showPraise) {
                    // Choosing praise or tread records initialMode 0 or 1, which then blocks the
                    // down key on this row and the focusDefault and focusPraise helpers, and focus
                    // returns to the exit button.
                    if (this.focus == 1) {
                        this.praiseText.setText("\ucd94\ucc9c");
                        this.initialMode = 0;
                        if (this.lifecycle != null) {
                            this.lifecycle.onHide();
                        }
                    }
                    if (this.focus == 2) {
                        this.treadText.setText("\ube44\ucd94");
                        this.initialMode = 1;
                        if (this.lifecycle != null) {
                            this.lifecycle.reset();
                        }
                    }
                    this.pendingFocus = 0;
                    this.updateFocus(this.focus, this.pendingFocus);
                    break;
                } else {
                    // Center on next calls release.
                    if (this.lifecycle != null) {
                        this.lifecycle.release();
                        break;
                    }
                    return super.dispatchKeyEvent(event);
                }
            }
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setListener(final PlayLifecycle listener) {
        this.lifecycle = listener;
    }
}
