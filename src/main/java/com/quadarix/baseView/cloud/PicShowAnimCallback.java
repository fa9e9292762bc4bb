/*
 * On completion, loads the zoom-out animation and starts that one instance on both of PicShow's
 * arrows; ZoomOutAnimListener hides the arrows once it ends.
 */
package com.quadarix.baseView.cloud;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quadarix.model.Callback;
import com.dralavan.moa.R;

class PicShowAnimCallback implements Callback {
    final PicShow picShow;

    PicShowAnimCallback(PicShow picShowView) {
        this.picShow = picShowView;
    }

    @Override
    public void onComplete() {
        Animation zoomOutAnimation = AnimationUtils.loadAnimation(picShow.context, R.anim.zoom_out);
        // The listener gets this callback so it can reach picShow's arrows.
        zoomOutAnimation.setAnimationListener(new ZoomOutAnimListener(this));
        picShow.upArrow.startAnimation(zoomOutAnimation);
        picShow.downArrow.startAnimation(zoomOutAnimation);
    }
}
