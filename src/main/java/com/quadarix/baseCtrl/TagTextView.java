/*
 * Draws one tag label as centered text, ellipsized at the end, in dark gray at 26 scaled pixels,
 * with a fixed measured size; setFocus only swaps the text color between a light focused color and
 * that dark default.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quadarix.helper.ViewScaler;

public class TagTextView extends TextView {
    public TagTextView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        setTextColor(0xFF545452);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.getInstance(getContext()).scaleUniform(26));
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is always 98 x 50 design units scaled by ViewScaler, whatever the text
        // length, so longer text is cut off with an ellipsis.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = ViewScaler.getInstance(getContext()).scaleUniform(98);
        int height = ViewScaler.getInstance(getContext()).scaleUniform(50);
        setMeasuredDimension(width, height);
    }

    public void setFocus(boolean focused) {
        if (focused) {
            setTextColor(0xFFEFEFEF);
        }else {
            setTextColor(0xFF545452);
        }
    }
}
