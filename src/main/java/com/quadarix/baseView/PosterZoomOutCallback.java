/*
 * Completion callback that plays the zoom_out animation on the poster's up and down arrows, with a
 * listener that hides both arrows when it ends. Each call loads one animation instance, and both
 * arrows share it.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quadarix.model.Callback;
import com.dralavan.moa.R;

class PosterZoomOutCallback
      implements Callback
    {
        final PosterShow posterShow;

        @Override
        public void onComplete()
        {
            Animation animation = AnimationUtils.loadAnimation(posterShow.context, R.anim.zoom_out);
            animation.setAnimationListener(new PosterZoomOutListener(this));
            posterShow.upArrow.startAnimation(animation);
            posterShow.downArrow.startAnimation(animation);
        }

    PosterZoomOutCallback(PosterShow owner)
        {
            posterShow = owner;
        }
    }
