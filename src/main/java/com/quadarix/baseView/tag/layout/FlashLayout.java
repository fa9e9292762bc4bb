/*
 * Lays out children at absolute positions, converting between design units and screen pixels
 * through ScaleUtils, and paints an optional FlashPainter around its content. Padding and layout
 * params are scaled on the way in and the getM methods unscale on the way out, so callers work in
 * design units throughout.
 */
package com.quadarix.baseView.tag.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.quadarix.baseView.tag.flash.FlashPainter;
import com.quadarix.baseView.tag.focus.FocusableView;

/**
 * An absolute layout that scales its padding and layout params and can draw a flash.
 */
public class FlashLayout extends AbsoluteLayout implements FocusableView {

    /**
     * Null means no flash; checked on every draw pass.
     */
    private FlashPainter flash;
    private boolean focused = false;
    private boolean selected = false;

    public FlashLayout(Context context) {
        super(context);
        // Runs once at construction; calling it again would scale the current padding a second
        // time.
        initPadding();
    }

    private void initPadding() {
        setPaddingScaled(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Takes design-unit padding; passing values that are already scaled multiplies them again.
     */
    public void setPaddingScaled(int left, int top, int right, int bottom) {
        setPadding(ScaleUtils.scalePx(left), ScaleUtils.scalePx(top),
                ScaleUtils.scalePx(right), ScaleUtils.scalePx(bottom));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Each child's layout params are replaced by a scaled copy before it is attached.
        super.addView(child, index, ScaleUtils.scaleParams(params));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (flash != null) {
            flash.drawUnderlay(canvas);
        }
        super.dispatchDraw(canvas);
        if (flash != null) {
            flash.drawOverlay(canvas);
        }
    }

    public int getMHeight() {
        // Converts the laid-out height back to design units, truncating toward zero.
        return ScaleUtils.unscalePx(getHeight());
    }

    public ViewGroup.LayoutParams getMLayoutParams() {
        return ScaleUtils.unscaleParams(getLayoutParams());
    }

    public int getMPaddingBottom() {
        return ScaleUtils.unscalePx(getPaddingBottom());
    }

    public int getMPaddingLeft() {
        return ScaleUtils.unscalePx(getPaddingLeft());
    }

    public int getMPaddingRight() {
        return ScaleUtils.unscalePx(getPaddingRight());
    }

    public int getMPaddingTop() {
        return ScaleUtils.unscalePx(getPaddingTop());
    }

    public int getMWidth() {
        return ScaleUtils.unscalePx(getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (flash != null) {
            flash.drawUnderlay(canvas);
        }
        super.onDraw(canvas);
        if (flash != null) {
            flash.drawOverlay(canvas);
        }
    }

    public void setFlash(FlashPainter flash) {
        this.flash = flash;
    }

    @Override
    public void setMFocus(boolean focus) {
        // Only records the flag and tells the listener; Android's own focus is not requested or
        // changed.
        this.focused = focus;
        View.OnFocusChangeListener onFocusChangeListener = getOnFocusChangeListener();
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(this, this.focused);
        }
    }

    @Override
    public void setMLayoutParams(ViewGroup.LayoutParams params) {
        // Takes design-unit params and stores a scaled copy.
        setLayoutParams(ScaleUtils.scaleParams(params));
    }

    public void setMSelected(boolean selected) {
        this.selected = selected;
    }
}
