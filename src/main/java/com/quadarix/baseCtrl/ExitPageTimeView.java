/*
 * Lays out a clock icon and a time label in a row, fixed to the IconDimens size. The label is
 * filled from TimeServerHelper at construction, and later ticks reach this view through an
 * ExitPageTimeUpdater that is built with it and registered as a tick listener.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.IconDimens;
import com.quadarix.helper.TickListener;
import com.quadarix.helper.TimeServerHelper;
import com.dralavan.moa.R;

public class ExitPageTimeView extends LinearLayout {
    TextView timeText;
    /**
     * Created with the field initialisers, so it already exists when initView registers it.
     */
    private TickListener dataListener = new ExitPageTimeUpdater(this);

    public ExitPageTimeView(Context context) {
        super(context);
        initView();
    }

    public ExitPageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        Context context = this.getContext();

        ImageView iconImage = new ImageView(context);
        iconImage.setImageResource(R.drawable.exit_page_time_icon);
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(IconDimens.timeIconWidth, IconDimens.timeIconHeight);
        // The top margin moves the icon down by IconDimens.iconIndex so it lines up with the text.
        iconParam.setMargins(0, IconDimens.iconIndex, 0, 0);
        this.addView(iconImage, iconParam);

        timeText = new TextView(context);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextColor(0xccffffff);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, IconDimens.iconTextSize);
        // Weight 1 gives the text all width left after the icon.
        this.addView(timeText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

        timeText.setText(TimeServerHelper.getCurrentTimeText());
        TimeServerHelper.addTickListener(dataListener);
    }

    /**
     * super.onMeasure still measures the children, then the result is replaced by the fixed
     * IconDimens size, whatever the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(IconDimens.timeViewWidth, IconDimens.timeViewHeight);
    }

}
