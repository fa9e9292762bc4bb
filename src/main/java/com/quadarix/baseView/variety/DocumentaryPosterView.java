/*
 * Builds a fixed-size poster tile from an inflated layout that holds an image, a play icon, a
 * title and a period text, and switches the tile between a focused and an unfocused look. bind
 * fills in the image and the texts. setFocus records the focus flag and applies the highlight;
 * PosterFocusAnimListener reads that flag when its animation ends. Two 100 ms scale animations are
 * built at construction, each with its listener attached.
 */
package com.quadarix.baseView.variety;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.helper.CommonUtil;
import com.dralavan.moa.R;

public class DocumentaryPosterView extends LinearLayout{

    private String imageUrl = "";
    /**
     * Package-visible so PosterFocusAnimListener can skip brightening the title when focus was
     * lost before its animation ended.
     */
    boolean focused = false;

    private ImageLoadView posterImage;
    private ImageView playIcon;

    /**
     * Package-visible so the focus animation listener can recolor it.
     */
    TextView titleView;
    private TextView periodView;

    private Animation focusInAnimation;
    private Animation focusOutAnimation;
    private Animation.AnimationListener focusInListener = new PosterFocusAnimListener(this);
    private Animation.AnimationListener focusOutListener = new PosterUnfocusAnimListener(this);

    public DocumentaryPosterView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the root's own layout params, so explicit ones are
        // given when it is added below.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_documentary_poster,null);

        playIcon = (ImageView) root.findViewById(R.id.view_document_poster_play);
        posterImage = (ImageLoadView) root.findViewById(R.id.view_document_poster_img);
        titleView = (TextView)root.findViewById(R.id.view_document_poster_title);
        periodView = (TextView)root.findViewById(R.id.view_document_poster_period);

        // Every poster starts unfocused, with dimmed texts and a hidden play icon.
        setHighlight(false);

        // A fixed size of 206 by 222 pixels that ViewScaler does not adjust.
        this.addView(root, new LayoutParams(206, 222));
        initAnimations();
    }

    private void setHighlight(boolean focus) {
        if(focus) {
            // Fully opaque near-white; the unfocused branch keeps the same RGB with alpha 0x81,
            // about half opacity.
            titleView.setTextColor(0xffefefef);
            periodView.setTextColor(0xffefefef);
            playIcon.setVisibility(VISIBLE);
        } else {
            titleView.setTextColor(0x81efefef);
            periodView.setTextColor(0x81efefef);
            playIcon.setVisibility(INVISIBLE);
        }
    }

    private void initAnimations() {
        // Grows from about 94 percent to full size around the pivot (118, 74), given in absolute
        // pixels.
        this.focusInAnimation = new ScaleAnimation(
                0.940678F,
                1.0F,
                0.9324325F,
                1.0F,
                118.0F,
                74.0F);

        this.focusInAnimation.setDuration(100L);
        this.focusInAnimation.setAnimationListener(focusInListener);

        // Shrinks from about 106 and 107 percent back to full size around the absolute pivot (111,
        // 69).
        this.focusOutAnimation = new ScaleAnimation(
                1.063063F,
                1.0F,
                1.0724638F,
                1.0F,
                111.0F,
                69.0F);

        this.focusOutAnimation.setDuration(100L);
        this.focusOutAnimation.setAnimationListener(focusOutListener);
    }

    /**
     * contentType, period and title must be non-null, since methods are called on them; &quot;
     * entities become double quotes.
     */
    public void bind(String id,String path,String image,String period,String title,String contentType){
        if (contentType.equals("zongyi")){
            // Passes the default background resource id from CommonUtil along with the image
            // address.
            posterImage.loadImage(image,CommonUtil.getDefaultBgIconResId());
        }else{
            posterImage.loadImage(image,CommonUtil.getDefaultBgIconResId());
        }
        posterImage.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        periodView.setText(period.replace("&quot;", "\""));
        titleView.setText(title.replace("&quot;", "\""));
    }

    public void setDefaultBg(String contentType){
    }

    public void setFocus(boolean hasFocus) {
        // Stored before the highlight is applied, so a running focus animation's listener sees the
        // current state.
        focused = hasFocus;
        setHighlight(focused);
    }
}
