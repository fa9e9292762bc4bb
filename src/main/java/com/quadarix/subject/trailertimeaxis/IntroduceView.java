/*
 * Builds a header block in code from two text views: a white title centred horizontally and a
 * fixed-width body placed under it, both filled through setData. The title's view id lets the
 * body's layout rule anchor below it, and setData overwrites a line only when it receives
 * non-empty text.
 */
package com.quadarix.subject.trailertimeaxis;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

/**
 * 顶部介绍
 */
public class IntroduceView extends RelativeLayout {
    private TextView titleView;
    private TextView contentView;

    public IntroduceView(Context context) {
        super(context);
        initViews();
    }

    public IntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        titleView = new TextView(getContext());
        // The id 100 is the anchor that the body's BELOW rule refers to, so changing one without
        // the other detaches the body from the title.
        titleView.setId(100);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        titleView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(titleView, titleParams);

        contentView = new TextView(getContext());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        contentView.setTextColor(NavController.getAppResources().getColor(R.color.exit_page_eixt_focused));
        // Adds a scaled extra gap of 10 between body lines and leaves the spacing multiplier at 1.
        contentView.setLineSpacing(ViewScaler.scaleUniform(10), 1);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewScaler.scaleUniform(520), LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, 100);
        contentParams.topMargin = ViewScaler.scaleUniform(15);
        addView(contentView, contentParams);
    }

    /**
     * 设置数据
     *
     * @param title      标题
     * @param desciption 描述信息
     */
    public void setData(String title, String desciption) {
        // Null or empty values are skipped, so an empty title or description keeps whatever text
        // the view already shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(desciption)) {
            contentView.setText(CommonUtil.ellipsizeText(desciption, 24, 488, 5));
        }
    }
}
