/*
 * An option cell in the feedback grid. Its title background switches between focused and normal
 * drawables, and a flag image's visibility is the selection state.
 */
package com.quadarix.baseView.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class FeedbackGridItemView extends RelativeLayout {
    private TextView titleView;
    private ImageView selectedFlag;

    public FeedbackGridItemView(Context context) {
        super(context);
        initViews();
    }

    public FeedbackGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedbackGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feedback_grid_item, this);

        titleView = (TextView) findViewById(R.id.title);
        selectedFlag = (ImageView) findViewById(R.id.selected_flag);
    }

    /**
     * Selection lives only in the flag's visibility. setSelected does not call super, so the
     * view's own selected state stays unchanged.
     */
    @Override
    public boolean isSelected() {
        return selectedFlag.getVisibility() == View.VISIBLE;
    }

    /**
     * Focus is shown only through the title background; this method overrides nothing in View.
     */
    public void setFocus(boolean focus) {
        if(focus)
            titleView.setBackgroundResource(R.drawable.setting_feedback_option_f);
        else
            titleView.setBackgroundResource(R.drawable.setting_feedback_option_n);
    }

    @Override
    public void setSelected(boolean selected) {
        // INVISIBLE rather than GONE keeps the flag's space, so the cell layout does not shift
        // when the selection changes.
        selectedFlag.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }
}
