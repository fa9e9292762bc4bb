package com.quadarix.subject;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.common.FocusBorderView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.SearchDimens;
import com.dralavan.moa.R;

public class ShortSubjectPosterView extends AbsoluteLayout {
    private ImageLoadView posterImage;
    private String title;
    private TextView titleView;
    private ImageView playIcon;

    public ShortSubjectPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ShortSubjectPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShortSubjectPosterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        Context context = getContext();

        posterImage = new ImageLoadView(context);
        posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(posterImage, new LayoutParams(
                SearchDimens.searchWidthB, SearchDimens.searchHeightB,
                SearchDimens.searchPaddingA, SearchDimens.searchPaddingB));

        FocusBorderView borderView = new FocusBorderView(context);
        addView(borderView, new LayoutParams(
                SearchDimens.searchWidthC, SearchDimens.searchHeightC,
                SearchDimens.searchPaddingC, SearchDimens.searchPaddingD));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SearchDimens.searchTextScale);
        addView(titleView, new LayoutParams(
                SearchDimens.searchWidthD, SearchDimens.searchTextSize,
                SearchDimens.searchTextOffset, SearchDimens.searchMargin));

        playIcon = new ImageView(context);
        playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        playIcon.setImageResource(R.drawable.short_subject_play);
        addView(playIcon, new LayoutParams(
                SearchDimens.searchRadiusA, SearchDimens.searchRadiusB,
                SearchDimens.searchRadiusC, SearchDimens.searchRadiusD));
        setState(false);
    }
    
    public void bind(String posterUrl, String title) {
        posterImage.loadImage(posterUrl, CommonUtil.getDefaultBgIconResId());
        this.title = title;
        titleView.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(SearchDimens.searchWidthA, SearchDimens.searchHeightA);
    }

    public void setState(boolean focused) {
        if (focused == false) {
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(0x7FFFFFFF);
            titleView.setLayoutParams(new LayoutParams(
                    SearchDimens.searchWidthD, SearchDimens.searchTextSize,
                    SearchDimens.searchTextOffset, SearchDimens.searchMargin));
            titleView.setText(title);
            playIcon.setVisibility(INVISIBLE);
        } else {
            titleView.setSingleLine(false);
            titleView.setMaxLines(2);
            titleView.setTextColor(0xFFFFFFFF);
            titleView.setLayoutParams(new LayoutParams(
                    SearchDimens.searchWidthD * 2, SearchDimens.searchTextSize,
                    SearchDimens.searchTextOffset, SearchDimens.searchMargin));
            // 手动截断为最多2行
            CharSequence ellipsized = CommonUtil.ellipsizeText(title, SubjectStyle.titlePaint.getTextSize(),
                    SearchDimens.searchWidthD, 2);
            titleView.setText(ellipsized);
            playIcon.setVisibility(VISIBLE);
        }
    }
    
}
