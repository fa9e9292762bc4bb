/*
 * A LinearLayout that measures its children normally but then always reports the fixed ScreenScale
 * design width and height as its own size.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.quadarix.helper.ScreenScale;
import com.quadarix.live.support.ExhibitionView;

public class ExhibitionLinearLayout extends LinearLayout {
    private ExhibitionView exhibition;

    protected ExhibitionLinearLayout(Context context) {
        super(context);
    }

    /**
     * Key events go to the exhibition view when one is set; otherwise normal dispatch applies.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return exhibition != null ? exhibition.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size super computed, so the parent's measure spec never sets this
        // view's size; super still runs first so the children are measured.
        setMeasuredDimension(ScreenScale.designWidth, ScreenScale.designHeight);
    }
}
