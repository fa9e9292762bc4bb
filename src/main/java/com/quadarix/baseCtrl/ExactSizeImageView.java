/*
 * ImageView that skips the relayout a drawable change would request, when its last measure gave it
 * exact width and height. onMeasure records whether both specs were EXACTLY, and setImageDrawable
 * raises a flag around the superclass call. requestLayout drops the request only while that flag
 * is set and the size was exact, since a new image cannot then change the view's size.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ExactSizeImageView extends ImageView {
    private boolean measuredExactly = false;
    private boolean settingDrawable = false;
    public ExactSizeImageView(Context context) {
        super(context);
    }

    public ExactSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExactSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isExactSize(int widthMeasureSpec, int heightMeasureSpec) {
        int widMode =MeasureSpec.getMode(widthMeasureSpec);
        int heiMode  =MeasureSpec.getMode(heightMeasureSpec);
        return (widMode == MeasureSpec.EXACTLY )&& (heiMode == MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredExactly = isExactSize(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        // Example: both specs are EXACTLY and the call happens inside setImageDrawable, so the
        // request is dropped; any other case passes it on.
        if (!settingDrawable || !measuredExactly) {
            super.requestLayout();
        }

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        settingDrawable = true;
        super.setImageDrawable(drawable);
        settingDrawable = false;
    }

}
