/*
 * Poster tile for a short subject. It stacks a poster image, a focus border, a title and a play
 * icon in an absolute layout, each sized and placed from ShortSubjectPosterDimens. bind supplies
 * the image URL and title. setState switches between an unfocused look (dim single-line ellipsized
 * title, icon hidden) and a focused look (bright title of up to two lines, icon shown). The tile
 * reports the same fixed size whatever the parent offers.
 */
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
import com.quadarix.helper.ShortSubjectPosterDimens;
import com.dralavan.moa.R;

public class ShortSubjectPosterView extends AbsoluteLayout {
    private ImageLoadView posterImage;
    /**
     * Kept apart from the TextView because setState sets or truncates the text again from this
     * value each time the focus state changes.
     */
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

    /**
     * Children are added in drawing order, so the border paints over the poster, and the title and
     * play icon paint over both.
     */
    private void initViews() {
        Context context = getContext();

        posterImage = new ImageLoadView(context);
        posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(posterImage, new LayoutParams(
                ShortSubjectPosterDimens.posterWidth, ShortSubjectPosterDimens.posterHeight,
                ShortSubjectPosterDimens.posterX, ShortSubjectPosterDimens.posterY));

        FocusBorderView borderView = new FocusBorderView(context);
        addView(borderView, new LayoutParams(
                ShortSubjectPosterDimens.borderWidth, ShortSubjectPosterDimens.borderHeight,
                ShortSubjectPosterDimens.borderX, ShortSubjectPosterDimens.borderY));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ShortSubjectPosterDimens.titleTextSize);
        addView(titleView, new LayoutParams(
                ShortSubjectPosterDimens.titleWidth, ShortSubjectPosterDimens.titleHeight,
                ShortSubjectPosterDimens.titleX, ShortSubjectPosterDimens.titleY));

        playIcon = new ImageView(context);
        playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        playIcon.setImageResource(R.drawable.short_subject_play);
        addView(playIcon, new LayoutParams(
                ShortSubjectPosterDimens.playIconWidth, ShortSubjectPosterDimens.playIconHeight,
                ShortSubjectPosterDimens.playIconX, ShortSubjectPosterDimens.playIconY));
        // Applies the unfocused look at creation. title is still null here, so TextView shows
        // empty text until bind.
        setState(false);
    }
    
    public void bind(String posterUrl, String title) {
        posterImage.loadImage(posterUrl, CommonUtil.getDefaultBgIconResId());
        // Stored as well as shown so a later setState can render it again in the other style.
        this.title = title;
        titleView.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super runs first so the children still get measured; only the tile's own size is
        // replaced with the fixed dimensions.
        setMeasuredDimension(ShortSubjectPosterDimens.itemWidth, ShortSubjectPosterDimens.itemHeight);
    }

    public void setState(boolean focused) {
        if (focused == false) {
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // 0x7FFFFFFF is white at about half opacity; the focused branch uses opaque white
            // 0xFFFFFFFF.
            titleView.setTextColor(0x7FFFFFFF);
            titleView.setLayoutParams(new LayoutParams(
                    ShortSubjectPosterDimens.titleWidth, ShortSubjectPosterDimens.titleHeight,
                    ShortSubjectPosterDimens.titleX, ShortSubjectPosterDimens.titleY));
            titleView.setText(title);
            playIcon.setVisibility(INVISIBLE);
        } else {
            titleView.setSingleLine(false);
            titleView.setMaxLines(2);
            titleView.setTextColor(0xFFFFFFFF);
            // The focused title box is twice the normal width, but the text below is truncated to
            // the single width over two lines, so the extra width only gives room.
            titleView.setLayoutParams(new LayoutParams(
                    ShortSubjectPosterDimens.titleWidth * 2, ShortSubjectPosterDimens.titleHeight,
                    ShortSubjectPosterDimens.titleX, ShortSubjectPosterDimens.titleY));
            // 手动截断为最多2行
            CharSequence ellipsized = CommonUtil.ellipsizeText(title, SubjectStyle.titlePaint.getTextSize(),
                    ShortSubjectPosterDimens.titleWidth, 2);
            // Truncation measures with SubjectStyle.titlePaint's text size, not the size set on
            // titleView, so the two-line cut fits only while those sizes match.
            titleView.setText(ellipsized);
            playIcon.setVisibility(VISIBLE);
        }
    }
    
}
