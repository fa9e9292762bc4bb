/*
 * Shows a detection status as a dot image plus an overlay image that plays the
 * optimization_detection animation. setModel chooses among three states: 0 shows the plain dot
 * with no overlay, 1 shows the gray dot with the animated overlay, and 2 shows the gray dot with
 * the overlay hidden and stopped.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.dralavan.moa.R;

public class DetectionAnimationView extends AbsoluteLayout {
    private ImageView detectionImage;
    private ImageView moveImage;

    public DetectionAnimationView(Context context) {
        super(context);
        this.initViews();
    }

    public DetectionAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public DetectionAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void startMoveAnimation() {
        // The animation is loaded afresh on each call, so every entry into state 1 restarts it
        // from the beginning.
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.optimization_detection);
        this.moveImage.startAnimation(animation);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // The layout is inflated straight into this view, so its children are found on this view
        // itself.
        inflater.inflate(R.layout.view_detection, this);
        this.detectionImage = (ImageView) this.findViewById(R.id.view_image_detection);
        this.moveImage = (ImageView) this.findViewById(R.id.view_image_move);
    }

    public void setModel(int type) {
        switch (type) {
            case 0:
            	// The animation is cleared first because a view with a running animation can still
            	// be drawn after it is set invisible.
            	if(moveImage != null) moveImage.clearAnimation();
                this.moveImage.setVisibility(View.INVISIBLE);
                this.detectionImage.setImageResource(R.drawable.settings_gif_dot_default_holo);
                break;
            case 1:
                this.moveImage.setVisibility(View.VISIBLE);
                this.moveImage.setImageResource(R.drawable.settings_gif_light_activity);
                this.detectionImage.setImageResource(R.drawable.settings_gif_gray_dot_default_holo);
                this.startMoveAnimation();
                break;
            case 2:
            	if(moveImage != null) moveImage.clearAnimation();
                this.moveImage.setVisibility(View.INVISIBLE);
                this.detectionImage.setImageResource(R.drawable.settings_gif_gray_dot_default_holo);
                break;
            // Any other value leaves the view unchanged.
            default:
                break;
        }
    }
}
