/*
 * A single tile whose background, person image and title image all load from one base name, and
 * whose two inner images slide between a resting position and a focused position. The tile reports
 * a fixed size no matter what the parent offers. A focus change rewrites the images' absolute x/y
 * coordinates and then animates each image from its old spot.
 */
package com.quadarix.baseView.sport.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.baseCtrl.sport.SportDimensions;
import com.quadarix.helper.CommonUtil;
import com.dralavan.moa.R;

public class SportHomeRectPosterView extends AbsoluteLayout {

    private ImageView personImage;
    private ImageView titleImage;

    public SportHomeRectPosterView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // super.onMeasure still measures the children; the tile's own size is then forced to
        // SportDimensions.titleWidth by titleHeight, whatever the specs say.
        setMeasuredDimension(SportDimensions.titleWidth, SportDimensions.titleHeight);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sport_home_rect_poster, this);
        personImage = (ImageView) findViewById(R.id.view_sport_home_rect_poster_person);
        titleImage = (ImageView) findViewById(R.id.view_sport_home_rect_poster_title);
    }

    /**
     * For a base name "x", this loads the background from "x", the person image from "x_img" and
     * the title image from "x_title".
     */
    public void setContent(String imageName) {
        CommonUtil.getInstance().setViewBackgroundFromFile(this, imageName, 0);
        CommonUtil.getInstance().setImageFromFile(personImage, imageName + "_img", 0);
        CommonUtil.getInstance().setImageFromFile(titleImage, imageName + "_title", 0);
    }

    public void setFocus(boolean hasFocus) {
        AbsoluteLayout.LayoutParams personParams =
                (AbsoluteLayout.LayoutParams) personImage.getLayoutParams();
        AbsoluteLayout.LayoutParams titleParams =
                (AbsoluteLayout.LayoutParams) titleImage.getLayoutParams();
        // The old coordinates are kept so each animation can start from where the image was once
        // the new params take effect.
        int oldPersonX = personParams.x;
        int oldPersonY = personParams.y;
        int oldTitleX = titleParams.x;
        int oldTitleY = titleParams.y;
        if (hasFocus) {
            personParams.x = SportDimensions.selectedTextSize;
            personParams.y = SportDimensions.focusedOtherTextSize;
            titleParams.x = SportDimensions.lineHeight;
            titleParams.y = SportDimensions.paddingX;
            // Only gaining focus raises this tile above its siblings and requests layout; grid
            // tiles overlap their neighbours by 15 px, so the focused one is drawn on top.
            bringToFront();
            requestLayout();
        } else {
            personParams.x = SportDimensions.itemSpacing;
            personParams.y = SportDimensions.focusedTextSize;
            titleParams.x = SportDimensions.normalTextSize;
            titleParams.y = SportDimensions.paddingY;
        }
        personImage.setLayoutParams(personParams);
        titleImage.setLayoutParams(titleParams);

        // Going from old-minus-new to 0 over 400 ms makes each image glide to its new spot; for
        // example, moving x from 10 to 30 starts the image 20 px to the left.
        TranslateAnimation personAnim = new TranslateAnimation(
                oldPersonX - personParams.x, 0.0f,
                oldPersonY - personParams.y, 0.0f);
        personAnim.setDuration(400L);

        TranslateAnimation titleAnim = new TranslateAnimation(
                oldTitleX - titleParams.x, 0.0f,
                oldTitleY - titleParams.y, 0.0f);
        titleAnim.setDuration(400L);

        personImage.startAnimation(personAnim);
        titleImage.startAnimation(titleAnim);
    }
}
